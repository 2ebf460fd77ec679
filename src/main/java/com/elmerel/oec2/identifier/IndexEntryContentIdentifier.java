package com.elmerel.oec2.identifier;

/**
 * Topic-map identifier for index entries, with a fixed type id of 13.
 */
public class IndexEntryContentIdentifier extends TopicMapIdentifier
{
	public IndexEntryContentIdentifier() 
	{
		// nothing to do here
	}
	
	public IndexEntryContentIdentifier(int idxStructId)
	{
		this.setIdxStructId(idxStructId);
		this.setTypeId(13);
	}
	
	/**
	 * Always 13, whatever setTypeId stored.
	 */
	public int getTypeId()
	{
		return 13;
	}
}
