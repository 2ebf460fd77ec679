/*
 * Stands for a single multimedia browse index. Every instance equals every other, and all
 * instances share one constant hash code.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseContentIdentifier;

public class MultimediaBrowseIndexIdentifier extends BaseContentIdentifier 
{
	public boolean equals(Object that)
	{
		return that instanceof MultimediaBrowseIndexIdentifier;
	}
	
	public int hashCode()
	{
		return "MultimediaBrowseIndexIdentifier".hashCode();
	}
}
