package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * Base for identifiers keyed by a TOC id, with an optional article id. Both are -1 until set.
 */
public abstract class BaseTocStructureIdentifier extends BaseSimpleContentIdentifier
	implements TocStructureIdentifier
{
	protected BaseTocStructureIdentifier()
	{
	}
	
	protected BaseTocStructureIdentifier(int tocId)
	{
		this.setTocId(tocId);
	}
	
	protected BaseTocStructureIdentifier(int tocId, int articleId)
	{
		this.setTocId(tocId);
		this.setArticleId(articleId);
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
	
	public int getArticleId()
	{
		return _articleId;
	}
	
	public void setArticleId(int articleId)
	{
		Util.assertNonNegative("ArticleId", articleId);
		_articleId = articleId;
	}
	
	/**
	 * Only the class and the TOC id count. Two identifiers of one class with the same TOC id but
	 * different article ids are equal; subclasses name different content, as in hashCode.
	 */
	public boolean equals(Object that)
	{
		return that != null && that.getClass() == this.getClass()
			&& this.getTocId() == ((BaseTocStructureIdentifier)that).getTocId();
	}
	
	public int hashCode()
	{
		// Class name hash shifted left by two and XORed with the TOC id. The article id takes no
		// part.
		int hc = this.getClass().getName().hashCode();
		hc = hc << 2;
		hc = hc ^ this.getTocId();
		
		return hc;
	}
	
	private int _tocId = -1;
	private int _articleId = -1;
}
