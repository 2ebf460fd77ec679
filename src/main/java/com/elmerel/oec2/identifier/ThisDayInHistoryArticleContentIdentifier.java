package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * Provides a way for specifying params for creating 
 * a TDIH article or bio article from scratch.
 */
public class ThisDayInHistoryArticleContentIdentifier extends BaseSimpleContentIdentifier {

    public ThisDayInHistoryArticleContentIdentifier() { }
    
    public ThisDayInHistoryArticleContentIdentifier(int dt) {
        setDt(dt);
    }
    
    // PROPERTIES

    /**
     * @return the <code>_tocId</code>.
     * A value of -1 means not set.
     */
    public int getTocId() {
        return _tocId;
    }
    /**
     * Sets the <code>tocId</code> for this identifier
     * @param <code>tocId</code>
     */
    public void setTocId(int tocId) {
        // No range check. Any int, including negatives, is stored and goes into the cache key.
        _tocId = tocId;
    }
    
    /**
     * @return the dt
     */
    public int getDt() {
        return _dt;
    }
    /**
     * @param dt the dt to set
     */
    public void setDt(int dt) {
        // No range check. Any int is stored, and -1 is the unset default.
        _dt = dt;
    }
    
    /**
     * @return the <code>contentType</code>.
     * Defaults to "eb".
     */
    public String getContentType() {
        return _contentType;
    }
    /**
     * @param <code>contentType</code>.
     */
    public void setContentType(String contentType) {
        // Null is accepted and appears in the cache key as "null".
        _contentType = contentType;
    }

    /**
     * @return the displayType.
     */
    public String getDisplayType() {
        return _displayType;
    }
    /**
     * @param displayType.
     */
    public void setDisplayType(String displayType) {
        _displayType = displayType;
    }


    //  CACHING

    
    /**
     * @return a key suitable to caching article content ( EncyclopediaBritannicaContent or BiographyContent).
     * Should be used for any article types that use the same EncyclopediaBritannicaContent/BiographyContent 
     * and this identifier
     */
    public String cacheKey() {
    	final StringBuffer buf = new StringBuffer();
    	// getClass() puts the runtime subclass name first, so subclasses never share keys with
    	// this class.
    	buf.append(this.getClass().getName());
    	buf.append("_").append(getTocId());
    	buf.append("_").append(getContentType());
    	// Display type is not part of this key. With defaults the key is "<class>_-1_eb_-1". With
    	// tocId 42 and dt 7 it is "<class>_42_eb_7".
    	buf.append("_").append(getDt());
        return buf.toString();
    }
    
    // PRIVATE

    private int _tocId = -1;    
    private String _contentType = "eb";    
    private String _displayType = null;    
    private int _dt = -1;
}
