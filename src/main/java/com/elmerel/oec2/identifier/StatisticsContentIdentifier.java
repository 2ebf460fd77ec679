/*
 * A topic-map identifier fixed to TopicMapTypes.STATISTICS_TYPE_ID; setTypeId always throws
 * UnsupportedOperationException.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.oec2.TopicMapTypes;

/**
 * Identifier for SubjectIndexContent
 */

public class StatisticsContentIdentifier extends TopicMapIdentifier {

    public StatisticsContentIdentifier() {}
    
    /**
     * @param idxStructId
     */
    public StatisticsContentIdentifier(int idxStructId) {
        // Uses the no-argument super constructor because the two-argument one calls setTypeId,
        // which throws here.
        super();
        setIdxStructId(idxStructId);
    }

	public void setTypeId(int typeId) {
		throw new UnsupportedOperationException("StatisticsContentIdentifier type id cannot be set, see TopicMapTypes for int value used.");
	}

    public int getTypeId() {
        return TopicMapTypes.STATISTICS_TYPE_ID;
    }
}
