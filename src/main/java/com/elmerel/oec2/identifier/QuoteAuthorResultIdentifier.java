/*
 * Identifies the result content for one quote author by an Integer id. cacheKey is the runtime
 * class name, an underscore and that id.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public class QuoteAuthorResultIdentifier extends BaseSimpleContentIdentifier {


    /**
     * Constructor
     */
    public QuoteAuthorResultIdentifier() {
    }

    /**
     * Boxes the int, so every construction path fills the same Integer field that cacheKey reads.
     */
    public QuoteAuthorResultIdentifier(int quoteAuthorId) {
        setQuoteAuthorId(new Integer(quoteAuthorId));
    }

    public String cacheKey() {
        final StringBuffer buf = new StringBuffer();
        buf.append(this.getClass().getName());
        // With no id set the key ends in _null, so all unset instances share one key.
        buf.append("_").append(getQuoteAuthorId());
        return buf.toString();
    }

    // PROPERTIES

    /**
     * @return the quoteAuthorId
     */
    public Integer getQuoteAuthorId() {
        return _quoteAuthorId;
    }

    /**
     * @param quoteAuthorId the quoteAuthorId to set
     */
    public void setQuoteAuthorId(Integer quoteAuthorId) {
        _quoteAuthorId = quoteAuthorId;
    }

    private Integer _quoteAuthorId = null;


}
