/*
 * Holds an article id as a nullable Integer. The cache key is the class name plus that id.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public class LearningActivityIdentifier extends BaseSimpleContentIdentifier
{
	public LearningActivityIdentifier(Integer articleId)
	{
		this.setArticleId(articleId);
	}
	/**
	 * Boxes the int so both constructors go through the same setter. Neither path applies any
	 * range check.
	 */
	public LearningActivityIdentifier(int articleId)
	{
		this.setArticleId(new Integer(articleId));
	}
	
	public LearningActivityIdentifier()
	{
	}

	/**
	 * A null article id gives "<class name>_null".
	 */
	public String cacheKey()
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append(this.getClass().getName());
		buf.append("_").append( this.getArticleId() );
		
		return buf.toString();
	}
	
	public Integer getArticleId()
	{
		return _articleId;
	}
	
	public void setArticleId(Integer articleId)
	{
		_articleId = articleId;
	}
		
	private Integer _articleId = null;
}
