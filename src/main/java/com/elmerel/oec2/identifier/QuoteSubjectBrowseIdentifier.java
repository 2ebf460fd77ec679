/*
 * Adds nothing of its own; both value constructors pass a search string or sequence number, a max
 * and a dir, unchanged to BaseIndexBrowseContentIdentifier.
 */
package com.elmerel.oec2.identifier;

/**
 * Identifier for IndexBrowseContent
 */

public class QuoteSubjectBrowseIdentifier extends BaseIndexBrowseContentIdentifier {

    public QuoteSubjectBrowseIdentifier() {}

    public QuoteSubjectBrowseIdentifier (String search, int max, String dir) {
        super(search, max, dir);
    }

    public QuoteSubjectBrowseIdentifier (int seq, int max, String dir) {
        super(seq, max, dir);
    }

}
