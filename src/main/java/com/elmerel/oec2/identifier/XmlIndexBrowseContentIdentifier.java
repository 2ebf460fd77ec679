/*
 * Adds nothing of its own; both value constructors pass a search string or sequence number, a max
 * and a dir to BaseIndexBrowseContentIdentifier.
 */
package com.elmerel.oec2.identifier;

/**
 * Identifier for IndexBrowseContent
 */

public class XmlIndexBrowseContentIdentifier extends BaseIndexBrowseContentIdentifier {

    public XmlIndexBrowseContentIdentifier() {}

    public XmlIndexBrowseContentIdentifier (String search, int max, String dir) {
        super(search, max, dir);
    }

    public XmlIndexBrowseContentIdentifier (int seq, int max, String dir) {
        super(seq, max, dir);
    }

}
