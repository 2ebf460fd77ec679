/*
 * Identifies quote content by a toc id that is -1 until set. equals and hashCode both rest on that
 * id alone.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * Identifier for QuoteContent
 */

public final class QuoteIdentifier extends BaseSimpleContentIdentifier {

    /**
     * Default constructor
     */
    public QuoteIdentifier() {
    }
    public QuoteIdentifier(int tocId) {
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
        // The id is checked with Util.assertNonNegative before it is stored.
        Util.assertNonNegative("TocId", tocId);
        _tocId = tocId;
    }

    // METHODS

    /**
     * @see Object#equals(Object)
     */
    public boolean equals(Object that) {
        // instanceof is false for null, so a null argument returns false without a cast.
        return that instanceof QuoteIdentifier
            && this.getTocId() == ((QuoteIdentifier) that).getTocId();
    }

    /**
     * @see Object#hashCode()
     */
    public int hashCode() {
        int hashCode = this.getClass().getName().hashCode();
        // Shifting the class-name hash left two bits and XORing in the toc id makes different ids
        // give different results.
        hashCode <<= 2;
        hashCode ^= getTocId();
        return hashCode;
    }

    // PRIVATE

    private int _tocId = -1;

}
