/*
 * Adds a media gallery flag to an assembly identifier.
 */
package com.elmerel.oec2.identifier;

public class MultimediaAssemblyIdentifier extends AssemblyIdentifier 
{
	public MultimediaAssemblyIdentifier() 
	{
	}
	/**
	 * Gives the same result as passing false to the two-argument constructor.
	 */
	public MultimediaAssemblyIdentifier(int assemblyId) 
	{
		super(assemblyId);
		_isMediaGallery = false;
	}
	public MultimediaAssemblyIdentifier(int assemblyId, boolean isMediaGallery)
	{
		super(assemblyId);
		_isMediaGallery = isMediaGallery;
	}
	
	/*
	 * The assembly is for the videos in the MediaGallery.
	 */
	boolean _isMediaGallery = false;
	public boolean getIsMediaGallery() { return _isMediaGallery; }
	/**
	 * Nothing shown here adds the flag to equality or to any key.
	 */
	public void setIsMediaGallery(boolean isMediaGallery) { _isMediaGallery = isMediaGallery; }
}
