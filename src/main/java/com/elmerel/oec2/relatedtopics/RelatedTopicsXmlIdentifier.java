/*
 * Names a request for the related-topics element of one index entry by its idxStructId.
 * RelatedTopicsXmlContentFactory accepts this type and reads the id, and the id alone drives
 * equality, hashing and the cache key.
 */
package com.elmerel.oec2.relatedtopics;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public class RelatedTopicsXmlIdentifier extends BaseSimpleContentIdentifier
{
    private Integer _idxStructId;

    /**
     * @return Integer
     */
    public Integer getIdxStructId()
    {
        return _idxStructId;
    }

    /**
     * Sets the idxStructId.
     * 
     * @param idxStructId The idxStructId to set
     */
    public void setIdxStructId(Integer idxStructId)
    {
        _idxStructId = idxStructId;
    }

    public String cacheKey()
    {
        StringBuffer buf = new StringBuffer();
        // The key is the class name, an underscore and the id, so an id of 42 ends in "_42". A
        // null id leaves only the class name and the underscore.
        buf.append(this.getClass().getName());
        buf.append("_");
        if (null != this.getIdxStructId())
        {
            buf.append(getIdxStructId().intValue());
        }
        return buf.toString();
    }

    public boolean equals(Object o)
    {
        if (o == null || !(o instanceof RelatedTopicsXmlIdentifier)) return false;
        RelatedTopicsXmlIdentifier that = (RelatedTopicsXmlIdentifier) o;
        return getIdxStructId() == null ? that.getIdxStructId() == null : getIdxStructId().equals(
            that.getIdxStructId());
    }

	public int hashCode() {
        int seed = 17;
        // The hash is 17 plus the id's hash, or 36 for a null id; equal ids give equal hashes,
        // which agrees with equals.
        seed += (getIdxStructId() == null ? 19 : getIdxStructId().hashCode());
        return seed;
	}
}
