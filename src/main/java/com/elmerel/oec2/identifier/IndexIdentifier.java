/*
 * An index structure identifier with no extra state. The cache key comes from the base class.
 */
package com.elmerel.oec2.identifier;

public class IndexIdentifier extends BaseIndexStructIdentifier 
{
	public IndexIdentifier() {}
	
	public IndexIdentifier(int idxStructId)
	{
		this.setIdxStructId(idxStructId);
	}
}
