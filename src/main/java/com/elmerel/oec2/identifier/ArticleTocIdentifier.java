package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * Container file for all of the toc information related to an article
 *
 */
public class ArticleTocIdentifier extends BaseSimpleContentIdentifier {

    public ArticleTocIdentifier(){}

    public ArticleTocIdentifier(int articleId){
        setArticleId(articleId);
    }

    public ArticleTocIdentifier(int articleId, int currentTocId){
        setArticleId( articleId );
        setCurrentTocId( currentTocId );
    }

    /**
     * Ids are copied only when set (not -1), so an unset id stays unset in the copy. Every other
     * field is copied as is, including nulls. A null argument throws NullPointerException.
     */
    public ArticleTocIdentifier(ArticleTocIdentifier ati)
    {
        if(ati.getArticleId() >= 0)
            setArticleId(ati.getArticleId());
        if(ati.getCurrentTocId() >= 0)
            setCurrentTocId(ati.getCurrentTocId());
        setArticleType(ati.getArticleType());
        setHeaderColor(ati.getHeaderColor());
        setBackgroundColor(ati.getBackgroundColor());
        setSite(ati.getSite());
        setSchool(ati.getSchool());
        setNeedsUrlTitle(ati.getNeedsUrlTitle());
    }
    /**
     * @return Returns the articleId.
     */
    public int getArticleId() {
        return _articleId;
    }

    /**
     * @return Returns the currentTocId.
     */
    public int getCurrentTocId() {
        return _currentTocId;
    }

    /**
     *
     * @return Returns the articleType.
     */
    public String getArticleType() {
        return _articleType;
    }
    public void   setSchool( String school ){
        _school = school;
    }
    public String getSchool(){
        return _school;
    }

    /**
     * @param currentTocId The currentTocId to set.
     */
    public void setCurrentTocId(int currentTocId) {
        // Negative values are rejected, so -1 marks only an id never set.
        Util.assertNonNegative("currentTocId", currentTocId);
        _currentTocId = currentTocId;
    }
    
    
    /**
     * sets the header color as a RGB hex string (ie, "#000000")
     */ 
    public void   setHeaderColor(String color) {
        _headerColor = color;
    }
    public String getHeaderColor() {
        return _headerColor;
    }
    public void   setBackgroundColor(String color) {
        _backgroundColor = color;
    }
    public String getBackgroundColor() {
        return _backgroundColor;
    }
    public void setSite( String site ) {
        _site = site;
    }
    public String getSite() {
        return _site;
    }
    public void setNeedsUrlTitle(boolean needs) {
        _needsUrlTitle = needs;
    }
    public boolean getNeedsUrlTitle() {
        return _needsUrlTitle;
    }    

    /**
     * @param articleId The articleId to set.
     */
    public void setArticleId(int articleId) {
        // Negative values are rejected, while 0 is accepted.
        Util.assertNonNegative("articleId", articleId);
        _articleId = articleId;
    }

    /**
     *
     * @param articleType The articleType to set.
     */
    public void setArticleType(String articleType) {
        _articleType = articleType;
    }

    /**
     * Unset (-1) ids leave their slots empty, and school is not part of the key. With the defaults
     * the key ends in "___null_#7BA3C7_#EBEBEB_all_false".
     */
    public String cacheKey(){
        StringBuffer buf = new StringBuffer();
        buf.append( this.getClass().getName() );
        buf.append("_");
        if( -1 !=  getArticleId()){
            buf.append( this.getArticleId() );
        }
        buf.append("_");
        if( -1 !=  getCurrentTocId()){
            buf.append( this.getCurrentTocId() );
        }
        buf.append("_").append(this.getArticleType());
        buf.append("_").append(this.getHeaderColor());
        buf.append("_").append(this.getBackgroundColor());
        buf.append("_").append(this.getSite());
        buf.append("_").append(String.valueOf(this.getNeedsUrlTitle()));
        return buf.toString();
    }

    /**
     * -1 marks an unset id. These color and site defaults end up in the cache key unless they are
     * replaced.
     */
    private int    _articleId       = -1;
    private String _school          = null;
    private int    _currentTocId    = -1;  //currently selected toc
    private String _articleType     = null;
    private String _headerColor     = "#7BA3C7";
    private String _backgroundColor = "#EBEBEB";
    private String _site            = "all";
    private boolean _needsUrlTitle  = false;
}
