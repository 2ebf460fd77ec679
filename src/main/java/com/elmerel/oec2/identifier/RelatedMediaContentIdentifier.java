/*
 * A topic-map identifier with a fixed type: getTypeId returns TopicMapTypes.MEDIA_TYPE_ID whatever
 * has been stored.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.oec2.TopicMapTypes;

/**
 * Identifier for RelatedMediaContent
 */

public class RelatedMediaContentIdentifier extends TopicMapIdentifier {

    /* (non-Javadoc)
     * @see com.elmerel.oec2.identifier.TopicMapIdentifier#setTypeId(int)
     */
    public void setTypeId(int typeId) {
        // Every call throws, so code that sets a type id on a general TopicMapIdentifier cannot do
        // so here.
        throw new UnsupportedOperationException("RelatedMediaContentIdentifier type id cannot be set, see TopicMapTypes for int value used.");
    }
    
    public int getTypeId() {
        return TopicMapTypes.MEDIA_TYPE_ID;
    }
}
