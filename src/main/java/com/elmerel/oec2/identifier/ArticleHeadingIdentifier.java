package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * Container class for a heading id that corresponds to a collection format article headings
 *
 */
public class ArticleHeadingIdentifier extends BaseSimpleContentIdentifier {

    /**
     * Sole Constructor
     * @param tocid
     */
    public ArticleHeadingIdentifier(int tocid) {
        // The id is not range checked, so negative values are kept as given.
        this.set_tocId(tocid);
    }

    /**
     * @return Returns the _tocId.
     */
    public int get_tocId() {
        return _tocId;
    }

    /**
     * Set the id of the article heading
     * @param id The _tocId to set.
     */
    public void set_tocId(int id) {
        this._tocId = id;
    }


    /**
     * The only constructor always overwrites this default.
     */
    private int _tocId = -1;   //heading id

}
