package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseContentIdentifier;

/**
 * Stands for a single classic browse index. Every instance equals every other, and all instances
 * share one constant hash code.
 */
public class BrowseClassicIndexIdentifier extends BaseContentIdentifier 
{
	public boolean equals(Object that)
	{
		return that instanceof BrowseClassicIndexIdentifier;
	}
	
	public int hashCode()
	{
		return "BrowseAutoCompleteIndexIdentifier".hashCode();
	}
}
