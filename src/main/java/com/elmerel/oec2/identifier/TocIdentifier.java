package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * Identifier for UsTableOfContentsContent / CategorizedTableOfContentsContent
 */

public class TocIdentifier extends BaseSimpleContentIdentifier {
    /**
     * Fixed so that stored serialized instances still deserialize after recompiling. Changing it
     * breaks them.
     */
    private static final long serialVersionUID = 894941391057216896L;

    public TocIdentifier() {
    }
    public TocIdentifier(int tocId) {
        // The no-arg constructor skips validation and keeps -1 until setTocId is called.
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
    public void setTocId(int tocId) {
        // The check runs before the store, so a rejected value leaves the previous tocId in place.
        Util.assertNonNegative("TocId", tocId);
        _tocId = tocId;
    }

    // PRIVATE

    private int _tocId = -1;

}
