package com.elmerel.oec2.identifier;

/**
 * An Important People identifier whose cache key adds the display type to the fields its parent
 * uses.
 */
public class ImpFullArticleContentIdentifier extends ImportantPeopleArticleContentIdentifier
{
	public ImpFullArticleContentIdentifier() {}
	
	public ImpFullArticleContentIdentifier(int dt)
	{
		this.setDt(dt);
	}

	/**
	 * Example: TOC 4, default content type, dt 2, no display type gives "<class
	 * name>_4_ebi_2_null".
	 */
	public String cacheKey()
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append(this.getClass().getName());
		buf.append("_").append( this.getTocId() );
		buf.append("_").append( this.getContentType() );
		buf.append("_").append( this.getDt() );
		buf.append("_").append( this.getDisplayType() );
		
		return buf.toString();
	}
}
