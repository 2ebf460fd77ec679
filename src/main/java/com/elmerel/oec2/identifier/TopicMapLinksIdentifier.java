/*
 * Holds an index-structure id and a selected type id for topic-map links content. Both are -1
 * until set, and only the index-structure id is checked with Util.assertNonNegative.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * Identifier for TopicMapLinksContent
 */

public class TopicMapLinksIdentifier extends BaseSimpleContentIdentifier {

    public TopicMapLinksIdentifier() {}

    /**
     * @param idxStructId
     */
    public TopicMapLinksIdentifier(int idxStructId) {
        super();
        // The id goes through the setter, so the constructor applies the same non-negative check.
        setIdxStructId(idxStructId);
    }

    /**
     * per result
     */
    public int getIdxStructId() {
        return _idxStructId;
    }

    /**
     * per result
     */
    public void setIdxStructId(int idxStructId) {
        Util.assertNonNegative("IdxStructId", idxStructId);
        _idxStructId = idxStructId;
    }

    /**
     * per result
     */
    public int getSelectedTypeId() {
        return _selectedTypeId;
    }

    /**
     * per result
     */
    public void setSelectedTypeId(int typeId) {
        // Stored without any check, so negative values are kept as given.
        _selectedTypeId = typeId;
    }


    private int _idxStructId = -1;
    private int _selectedTypeId = -1;
}
