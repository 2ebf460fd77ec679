/*
 * An index-structure identifier with no fields of its own; its int constructor just forwards the
 * id to setIdxStructId.
 */
package com.elmerel.oec2.identifier;

/**
 * Identifier for SubjectIndexContent
 */

public class TitleForIdxStructIdentifier extends BaseIndexStructIdentifier {

    public TitleForIdxStructIdentifier() {}
    
    /**
     * @param idxStructId
     */
    public TitleForIdxStructIdentifier(int idxStructId) {
        super();
        setIdxStructId(idxStructId);
    }

}
