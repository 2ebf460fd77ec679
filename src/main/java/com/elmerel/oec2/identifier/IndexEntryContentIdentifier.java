/*
 * A topic map identifier whose type id is fixed to the index entry type.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.oec2.TopicMapTypes;

public class IndexEntryContentIdentifier extends TopicMapIdentifier
{
	public IndexEntryContentIdentifier() 
	{
		// nothing to do here
	}
	
	public IndexEntryContentIdentifier(int idxStructId)
	{
		this.setIdxStructId(idxStructId);
		this.setTypeId(TopicMapTypes.INDEX_ENTRY_TYPE_ID);
	}
	
	/**
	 * Always returns the index entry constant, whatever setTypeId stored.
	 */
	public int getTypeId()
	{
		return TopicMapTypes.INDEX_ENTRY_TYPE_ID;
	}
}
