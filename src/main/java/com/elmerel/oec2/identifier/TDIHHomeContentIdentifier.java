package com.elmerel.oec2.identifier;

/**
 * Identifies a TDIH article.
 * (For a full article, i.e. either an EB or Bio article, use a TDIHFullArticleContentIdentifier).
 * @see TDIHFullArticleContentIdentifier 
 */
public class TDIHHomeContentIdentifier extends ThisDayInHistoryArticleContentIdentifier {

    public TDIHHomeContentIdentifier() { }
    
    public TDIHHomeContentIdentifier(int dt) {
        setDt(dt);
    }


    
    // CACHING
    
    /**
     * @return a key made of the class name, tocId, content type and dt.
     */
    public String cacheKey() {
    	final StringBuffer buf = new StringBuffer();
    	// The class-name prefix keeps these keys apart from base and full-article keys that have
    	// the same fields.
    	buf.append(this.getClass().getName());
    	buf.append("_").append(getTocId());
    	buf.append("_").append(getContentType());
    	// Display type is left out, so home entries that differ only in it share one entry.
    	buf.append("_").append(getDt());
        return buf.toString();
    }
}
