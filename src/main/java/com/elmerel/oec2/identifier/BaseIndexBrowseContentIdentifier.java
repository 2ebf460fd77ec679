/*
 * Identifies one page of an index browse, either by a search text or by a sequence number,
 * together with a maximum row count and a page direction. The constructors call the setters, so
 * search text is converted and numbers are checked just as when the setters are called later. The
 * four fields together form the cache key.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;
import com.elmerel.oec2.util.ImarsSearchTextConversion;

public class BaseIndexBrowseContentIdentifier extends BaseSimpleContentIdentifier 
{
	public BaseIndexBrowseContentIdentifier() {}
	
	public BaseIndexBrowseContentIdentifier
	(
		String search,
		int maxRow,
		String pageDirection
	) 
	{
		setSearchQuery(search);
		setMaxRow(maxRow);
		setPageDir(pageDirection);
	}

	/**
	 * Leaves the search text null, just as the search constructor leaves the sequence at -1.
	 */
	public BaseIndexBrowseContentIdentifier
	(
		int sequence,
		int maxRow,
		String pageDirection
	) 
	{
		setSequenceNumber(sequence);
		setMaxRow(maxRow);
		setPageDir(pageDirection);
	}

	/**
	 * Stores the result of ImarsSearchTextConversion.imarsConversion, not the raw text.
	 * getSearchQuery and cacheKey therefore see only the converted form.
	 */
	public void setSearchQuery(String search) 
	{
		ImarsSearchTextConversion imars = new ImarsSearchTextConversion(search);
		this._search = imars.imarsConversion();
	}
	
	public String getSearchQuery() 
	{
		return _search;
	}

	public void setSequenceNumber(int sequence) 
	{
		Util.assertNonNegative("sequence number", sequence);
		_sequence = sequence;
	}
	
	public int getSequenceNumber() 
	{
		return _sequence;
	}

	public void setMaxRow(int maxRow) 
	{
		Util.assertNonNegative("max row number", maxRow);
		_maxRow = maxRow;
	}
	
	public int getMaxRow() 
	{
		return _maxRow;
	}

	/**
	 * A null direction becomes "n", so a direction set through this method never appears as null
	 * in the cache key.
	 */
	public void setPageDir(String pageDir)
	{
		if (pageDir == null)
			this._pageDir = "n";
		else
			this._pageDir = pageDir;
		
	}
	
	public String getPageDir()
	{
		return _pageDir;
	}
	
	
	/**
	 * Unset fields appear as their defaults. Example: sequence 5, maxRow 20, no search, direction
	 * null gives "<class name>_5_20_null_n".
	 */
	public String cacheKey()
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append(this.getClass().getName());
		buf.append("_").append( _sequence );
		buf.append("_").append( _maxRow );
		buf.append("_").append( _search );
		buf.append("_").append( _pageDir );
		
		return buf.toString();
	}
	
	
	private int _sequence = -1;
	private int _maxRow = -1;
	private String _search = null;
	private String _pageDir = null ;
}
