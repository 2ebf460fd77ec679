package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseContentIdentifier;

/**
 * Identifies the browse index. The browse type it carries plays no part in equality or hashing.
 */
public class BrowseIndexIdentifier extends BaseContentIdentifier 
{
	public void setBrowseType(String type) 
	{
		_browseType = type;
	}
	
	public String getBrowseType() 
	{
		return _browseType;
	}
	
	/**
	 * Only the class is tested, so two instances with different browse types are equal and would
	 * match the same cached entry.
	 */
	public boolean equals(Object that)
	{
		return that instanceof BrowseIndexIdentifier;
	}
	
	public int hashCode()
	{
		return "BrowseIndexIdentifier".hashCode();
	}
	
	private String _browseType = null;
}
