package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.Util;

/**
 * Identifier for TopicMapContent
 */

public class TopicMapIdentifier extends BaseIndexStructIdentifier {

    public TopicMapIdentifier() {}
    
    /**
     * @param idxStructId, typeId
     */
    public TopicMapIdentifier(int idxStructId, int typeId) {
        super();
        setIdxStructId(idxStructId);
        // This calls any subclass override. Subclasses whose setTypeId throws use the no-arg
        // constructor instead.
        setTypeId(typeId);
    }

	/**
	 * @return the typeId
	 */
	public int getTypeId() {
		return _typeId;
	}

	/**
	 * @param typeId the typeId to set
	 */
    public void setTypeId(int typeId) {
        // The check runs before the store, so a rejected value leaves the previous typeId in
        // place.
        Util.assertNonNegative("TypeId", typeId);	
        _typeId = typeId;
    }

	/**
	 * per result
	 */
	public int getArticleId() {
		return _articleId;
	}
	
	/**
	 * per result
	 */
	public void setArticleId(int articleId) {
        // The check runs before the store. -1 stays the unset default.
        Util.assertNonNegative("ArticleId", articleId);	
        _articleId = articleId;
	}

    /**
     * @return a key made of the class name and, when set, the type id.
     * 'articleId' is not part of the key.
     */
    public String cacheKey() {
        final StringBuffer buf = new StringBuffer();
        buf.append(this.getClass().getName());
        buf.append("_");
        // An unset typeId (-1) leaves the key ending in a bare "_". typeId 3 gives "<class>_3".
        if (-1 != _typeId) { buf.append(_typeId); }
        return buf.toString();
    }

    private int _typeId = -1;
    private int _articleId = -1;
}
