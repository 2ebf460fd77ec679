/*
 * A topic-map identifier fixed to TopicMapTypes.YEARBOOKS_TYPE_ID; setTypeId always throws
 * UnsupportedOperationException.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.oec2.TopicMapTypes;

/**
 * Identifier for SubjectIndexContent
 */

public class YearBooksContentIdentifier extends TopicMapIdentifier {

    public YearBooksContentIdentifier() {}
    
    /**
     * @param idxStructId
     */
    public YearBooksContentIdentifier(int idxStructId) {
        // Uses the no-argument super constructor because the two-argument one calls setTypeId,
        // which throws here.
        super();
        setIdxStructId(idxStructId);
    }

	public void setTypeId(int typeId) {
		throw new UnsupportedOperationException("YearBooksContentIdentifier type id cannot be set, see TopicMapTypes for int value used.");
	}

    public int getTypeId() {
        return TopicMapTypes.YEARBOOKS_TYPE_ID;
    }
}
