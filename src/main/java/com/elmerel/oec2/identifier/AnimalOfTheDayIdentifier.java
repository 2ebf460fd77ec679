/*
 * Identifies daily content by a toc id, a content type and an int dt, and all three make up its
 * cache key.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public class AnimalOfTheDayIdentifier
extends BaseSimpleContentIdentifier
{
    public AnimalOfTheDayIdentifier(){
    }

    public AnimalOfTheDayIdentifier( int dt ){
        setDt( dt );
    }

    public int getTocId(){
        return this._tocId;
    }

    public void setTocId( int tocId ){
        this._tocId = tocId;
    }

    public void setDt( int dt ){
        this._dt = dt;
    }

    public int getDt( ){
        return this._dt;
    }

    public String getContentType(){
        return this._contentType;
    }

    public void setContentType ( String contentType ){
        this._contentType = contentType;
    }


    /**
     * The int constructor sets only dt, so for dt 7 the key is "<class>_-1_ebk_7" until the other
     * setters are called.
     */
    public String cacheKey() {
      StringBuffer buf = new StringBuffer();
      buf.append( this.getClass().getName());
      buf.append("_").append(this.getTocId());
      buf.append("_").append(this.getContentType());
      buf.append("_").append(this.getDt());
      return buf.toString();
    }

    /**
     * -1 marks an unset id, and the content type defaults to "ebk".
     */
    private int _tocId = -1;
    private String _contentType = "ebk";
    private int _dt = -1;
}
