/*
 * Abstract base for a letter-keyed biography browse, which holds an alpha key, a ct value and a
 * direction flag. Subclasses supply the article type id range. The cache key joins the class name
 * with the three fields, and the setters store values without any check.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public abstract class BioBrowseIdentifier extends BaseSimpleContentIdentifier
{
	protected BioBrowseIdentifier(
		String alphaKey,
		boolean browseDirectionIsForward,
		String ct
	)
	{
		this.setAlphaKey(alphaKey);
		this.setBrowseDirectionIsForward(browseDirectionIsForward);
		this.setCt(ct);
	}
	
	protected BioBrowseIdentifier() {}

	/**
	 * The fields are joined as alpha key, then ct, then direction. Null strings print as "null".
	 * Example: alpha key "B", ct null, forward gives "<class name>_B_null_true".
	 */
	public String cacheKey()
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append(this.getClass().getName());
		buf.append("_").append( this.getAlphaKey() );
		buf.append("_").append( this.getCt() );
		buf.append("_").append( this.getBrowseDirectionIsForward() );
		
		return buf.toString();
	}
	
	public String getAlphaKey()
	{
		return _alphaKey;
	}
	
	public boolean getBrowseDirectionIsForward()
	{
		return _browseDirectionIsForward;
	}
	
	public String getCt()
	{
		return _ct;
	}
	
	/**
	 * Each concrete subclass supplies this. It is not part of the cache key.
	 */
	public abstract int[] getArticleTypeIdRange();
	
	public void setAlphaKey(String alphaKey)
	{
		_alphaKey = alphaKey;
	}
	
	public void setBrowseDirectionIsForward(boolean dir)
	{
		_browseDirectionIsForward = dir;
	}
	
	public void setCt(String ct)
	{
		_ct = ct;
	}
	
	private String _alphaKey = null;
	/**
	 * Defaults to forward when the no-argument constructor is used.
	 */
	private boolean _browseDirectionIsForward = true;
	private String _ct = null;
}
