/*
 * Identifies the result content for one quote subject by an Integer id. cacheKey is the runtime
 * class name, an underscore and that id.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public class QuoteSubjectResultIdentifier extends BaseSimpleContentIdentifier {


    /**
     * Constructor
     */
    public QuoteSubjectResultIdentifier() {
    }

    public QuoteSubjectResultIdentifier(int quoteSubjectId) {
        // Boxes the int, so every construction path fills the same Integer field that cacheKey
        // reads.
        setQuoteSubjectId(new Integer(quoteSubjectId));
    }

    public String cacheKey() {
        final StringBuffer buf = new StringBuffer();
        buf.append(this.getClass().getName());
        // With no id set the key ends in _null, so all unset instances share one key.
        buf.append("_").append(getQuoteSubjectId());
        return buf.toString();
    }

    // PROPERTIES

    /**
     * @return the quoteSubjectId
     */
    public Integer getQuoteSubjectId() {
        return _quoteSubjectId;
    }

    /**
     * @param quoteSubjectId the quoteSubjectId to set
     */
    public void setQuoteSubjectId(Integer quoteSubjectId) {
        _quoteSubjectId = quoteSubjectId;
    }

    private Integer _quoteSubjectId = null;


}
