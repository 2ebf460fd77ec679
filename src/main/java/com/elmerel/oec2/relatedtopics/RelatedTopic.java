/*
 * Holds one topic as an index structure id plus its display text. Equality and hashing use only
 * the id, so in a set two topics with the same id but different text count as one.
 */
package com.elmerel.oec2.relatedtopics;

public class RelatedTopic {

	private Integer _idxStructId;
	private String _topicText;
	
	
	
	public Integer getIdxStructId() {
		return _idxStructId;
	}
	
	public void setIdxStructId(Integer idxStructId) {
		_idxStructId = idxStructId;
	}
	
	public String getTopicText () {
		return _topicText;
	}
	
	public void setTopicText(String topicText) {
		_topicText = topicText;
	}
	
	public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof RelatedTopic)) return false;
        RelatedTopic that = (RelatedTopic)obj;
        return getIdxStructId() == null ? that.getIdxStructId() == null : getIdxStructId().equals(that.getIdxStructId());
    }

    public int hashCode() {
        // A null id hashes to -1, the same as an id of -1; equals still tells those two apart.
        return (getIdxStructId() == null ? -1 : getIdxStructId().intValue());
    }

    public String toString() {
        return new StringBuffer("RelatedTopic: idxStructId=").append(getIdxStructId()).append(" topicText=").append(getTopicText()).toString();
    }	
}
