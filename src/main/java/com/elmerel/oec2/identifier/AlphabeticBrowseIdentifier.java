/*
 * Holds an alpha key and a page size for an alphabetical listing and turns both into a cache key;
 * concrete subclasses define the article type id range.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public abstract class AlphabeticBrowseIdentifier extends BaseSimpleContentIdentifier {

    protected AlphabeticBrowseIdentifier( String alphaKey, Integer entriesPerPage )
    {
        this.setAlphaKey(alphaKey);
        this.setEntriesPerPage(entriesPerPage);
    }

    protected AlphabeticBrowseIdentifier()
    {
    }

    public abstract int[] getArticleTypeIdRange();

    /**
     * Class name, alpha key and entries per page joined with underscores. For example, key "b"
     * with 20 per page gives "<class>_b_20", and an unset value appears as "null".
     */
    public String cacheKey()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(this.getClass().getName());
        buf.append("_").append(this.getAlphaKey());
        buf.append("_").append(this.getEntriesPerPage());
        return buf.toString();
    }

    public String getAlphaKey()
       {
           return _alphaKey;
       }

    public void setAlphaKey(String alphaKey)
    {
        _alphaKey = alphaKey;
    }

    private String _alphaKey = null;

    /**
     * Boxed, so it stays null when the no-arg constructor is used.
     */
    private Integer _entriesPerPage;
    public Integer getEntriesPerPage() {
        return _entriesPerPage;
    }
    public void setEntriesPerPage(Integer entriesPerPage) {
        this._entriesPerPage = entriesPerPage;
    }

}
