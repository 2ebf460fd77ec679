/*
 * Holds an article id and a TOC id, both checked as non-negative. Equality and hashing use only
 * the TOC id.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public final class KNav2Identifier extends BaseSimpleContentIdentifier 
{
	public KNav2Identifier(int articleId, int tocId)
	{
		this.setArticleId(articleId);
		this.setTocId(tocId);	
	}
	
	public KNav2Identifier()
	{
		// does nothing
	}
	
	public int getArticleId()
	{
		return _articleId;
	}
	
	public void setArticleId(int articleId)
	{
		Util.assertNonNegative("ArticleId", articleId);
		_articleId = articleId;
	}
	
	public int getTocId()
	{
		return _tocId;
	}
	
	public void setTocId(int tocId)
	{
		Util.assertNonNegative("TocId", tocId);
		_tocId = tocId;
	}
	
	/**
	 * The article id is ignored here, so instances for different articles in one TOC are equal.
	 */
	public boolean equals(Object o)
	{
		return o instanceof KNav2Identifier 
			&& ((KNav2Identifier)o).getTocId() == this.getTocId();
	}
	
	/**
	 * An instance with no TOC id set hashes to -1.
	 */
	public int hashCode()
	{
		return this.getTocId();
	}
	
	private int _articleId = -1;
	private int _tocId = -1;
}
