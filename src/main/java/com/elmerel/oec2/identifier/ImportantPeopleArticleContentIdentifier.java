/*
 * Holds a TOC id, a content type, a display type and a dt value for Important People articles. Its
 * setters store values without any check. The cache key uses the class name, TOC id, content type
 * and dt, and leaves the display type out.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public class ImportantPeopleArticleContentIdentifier extends BaseSimpleContentIdentifier 
{
    public ImportantPeopleArticleContentIdentifier() {
    }
    
    public ImportantPeopleArticleContentIdentifier(int dt) {
		this.setDt(dt);
	}
		
    public int getTocId() {
        return _tocId;
    }

    public void setTocId(int tocId) {
        this._tocId = tocId;
    }
    
	public void setDt(int dt)
	{
		this._dt = dt;
	}
	
	public int getDt()
	{
		return _dt;
	}

	public String getContentType() {
        return _contentType;
    }

    public void setContentType(String contentType) {
        this._contentType = contentType;
    }

    public String getDisplayType() {
        return _displayType;
    }

    public void setDisplayType(String displayType) {
        this._displayType = displayType;
    }
	
	/**
	 * The display type is not part of this key, so instances that differ only in it share one key.
	 * Example: TOC 3, dt 1 gives "<class name>_3_ebi_1".
	 */
	public String cacheKey()
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append(this.getClass().getName());
		buf.append("_").append( this.getTocId() );
		buf.append("_").append( this.getContentType() );
		buf.append("_").append( this.getDt() );
		
		return buf.toString();
	}

	private int _tocId = -1;
	/**
	 * Used as the content type unless setContentType replaces it, and it appears in every key.
	 */
	private String _contentType = "ebi";
    private String _displayType = null;
	private int _dt = -1;
    
}
