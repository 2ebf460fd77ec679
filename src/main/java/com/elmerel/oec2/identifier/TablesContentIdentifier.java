/*
 * A topic-map identifier whose getTypeId always returns TopicMapTypes.TABLES_TYPE_ID.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.oec2.TopicMapTypes;

/**
 * Identifier for EncyclopediaTableContent
 */

public class TablesContentIdentifier extends TopicMapIdentifier {

    public TablesContentIdentifier() {}

    /**
     * @param idxStructId
     */
    public TablesContentIdentifier(int idxStructId) {
        super();
        setIdxStructId(idxStructId);
        // The inherited cacheKey reads the stored field, not getTypeId, so this call is what puts
        // the type into the key. The no-argument constructor leaves the type out.
        setTypeId(TopicMapTypes.TABLES_TYPE_ID);
    }

    public int getTypeId() {
        return TopicMapTypes.TABLES_TYPE_ID;
    }    
}
