package com.elmerel.oec2.identifier;

/**
 * Identifies an EB or Bio article.
 * Also provides a way for specifying params for creating 
 * a TDIH article or bio article from scratch.
 */
public class TDIHFullArticleContentIdentifier extends ThisDayInHistoryArticleContentIdentifier {

    public TDIHFullArticleContentIdentifier() { }
    
    public TDIHFullArticleContentIdentifier(int dt) {
        setDt(dt);
    }


    // CACHING
    
    /**
     * @return a key suitable for caching article content; unlike the base class key,
     * it also includes the display type.
     */
    public String cacheKey() {
    	final StringBuffer buf = new StringBuffer();
    	// getClass() makes the key begin with this class name, so it never collides with a base or
    	// home-page key.
    	buf.append(this.getClass().getName());
    	buf.append("_").append(getTocId());
    	buf.append("_").append(getContentType());
    	buf.append("_").append(getDt());
    	// A null display type is written as "null". Instances that differ only in display type get
    	// separate entries.
    	buf.append("_").append(getDisplayType());
        return buf.toString();
    }


}
