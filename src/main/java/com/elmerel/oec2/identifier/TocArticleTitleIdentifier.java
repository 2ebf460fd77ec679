/*
 * Identifies an article title by a toc id that must be given at construction. With the setter
 * protected and the class final, code outside this package cannot change the id afterwards.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public final class TocArticleTitleIdentifier extends BaseSimpleContentIdentifier {

    /**
     * Constructor
     */
    public TocArticleTitleIdentifier(int tocId) {
        setTocId(tocId);
    }

    // PROPERTIES

    /**
     * @return the tocId value
     */
    public int getTocId() {
        return _tocId;
    }

    /**
     * Set the tocId value
     * @param tocId
     */
    protected void setTocId(int tocId) {
        // The check labels the value with the class name rather than a field name.
        Util.assertNonNegative("TocArticleTitleIdentifier", tocId);
        _tocId = tocId;
    }

    // PRIVATE

    private int _tocId = -1;


}
