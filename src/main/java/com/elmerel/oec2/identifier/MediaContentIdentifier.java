/*
 * A topic map identifier whose type id is fixed to the media type.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.oec2.TopicMapTypes;

public class MediaContentIdentifier extends TopicMapIdentifier
{
	public MediaContentIdentifier() 
	{
		// nothing to do here
	}
	
	public MediaContentIdentifier(int idxStructId)
	{
		this.setIdxStructId(idxStructId);
	}
	
	/**
	 * Always returns the media constant, whatever type id was stored.
	 */
	public int getTypeId()
	{
		return TopicMapTypes.MEDIA_TYPE_ID;
	}
}
