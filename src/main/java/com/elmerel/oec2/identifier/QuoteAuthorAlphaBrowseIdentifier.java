/*
 * Identifies a quote-author browse page by an alpha key and an optional sequence id. cacheKey,
 * equals and hashCode all build on these same two fields.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public class QuoteAuthorAlphaBrowseIdentifier extends BaseSimpleContentIdentifier {
    /**
     * @return the alphaKey
     */
    public String getAlphaKey() {
        return _alphaKey;
    }

    /**
     * @param alphaKey the alphaKey to set
     */
    public void setAlphaKey(String alphaKey) {
        _alphaKey = alphaKey;
    }

    /**
     * @return the sequenceId
     */
    public Integer getSequenceId() {
        return _sequenceId;
    }

    /**
     * @param sequenceId the sequenceId to set
     */
    public void setSequenceId(Integer sequenceId) {
        _sequenceId = sequenceId;
    }

    public String cacheKey() {
        final StringBuffer buf = new StringBuffer();
        buf.append(this.getClass().getName());
        buf.append("_").append(getAlphaKey());
        // A null sequence id is left out of the key entirely: alpha key A gives ..._A, and A with
        // sequence 3 gives ..._A_3.
        if (getSequenceId() != null) {
            buf.append("_").append(getSequenceId());
        }
        return buf.toString();
    }


    public boolean equals(Object o) {
        if (o == null || !(o instanceof QuoteAuthorAlphaBrowseIdentifier)) {
            return false;
        }
        final QuoteAuthorAlphaBrowseIdentifier that = (QuoteAuthorAlphaBrowseIdentifier) o;
        // Each field is compared null-safely: two nulls count as equal, while a null and a value
        // do not.
        return (getAlphaKey() == null ? that.getAlphaKey() == null : getAlphaKey().equals(that.getAlphaKey()))
            && (getSequenceId() == null ? that.getSequenceId() == null : getSequenceId().equals(that.getSequenceId()));
    }

    public int hashCode() {
        int seed = 17;
        // Null fields add the fixed constants 19 and 71 instead of a hash, so hashCode stays
        // consistent with the null-aware equals.
        seed += (getAlphaKey() == null ? 19 : getAlphaKey().hashCode());
        seed += (getSequenceId() == null ? 71 : getSequenceId().hashCode());
        return seed;
    }


    private String _alphaKey = null;

    private Integer _sequenceId;



}
