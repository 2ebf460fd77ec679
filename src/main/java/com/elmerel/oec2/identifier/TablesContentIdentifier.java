package com.elmerel.oec2.identifier;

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
        // Stores 7 in the base field that cacheKey reads. getTypeId returns 7 even without this
        // call.
        setTypeId(7);
    }

    public int getTypeId() {
        return 7;
    }    
}
