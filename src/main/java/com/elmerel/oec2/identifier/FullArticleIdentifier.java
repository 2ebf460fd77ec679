/*
 * Identifies a full article by article id, with an optional TOC id. Both values start at -1 and
 * are checked as non-negative whenever they are set, including through the constructors.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public class FullArticleIdentifier extends BaseSimpleContentIdentifier {

    public FullArticleIdentifier(
        int articleId ) {
        this.setArticleId(articleId); 
    }

     /**
      * The article id is set before the TOC id. If the article id fails its check, the TOC id is
      * never reached.
      */
     public FullArticleIdentifier(
        int articleId,
        int tocId) {
        this.setArticleId(articleId);
        this.setTocId(tocId);
     }

    public FullArticleIdentifier() {
    }

    public int getArticleId() {
        return _articleId;
    }
    
    public int getTocId() {
        return _tocId;
    }

    public void setArticleId(int articleId) {
        Util.assertNonNegative("ArticleId", articleId);
        _articleId = articleId;
    }
    
     public void setTocId(int tocId) {
        Util.assertNonNegative("TocId", tocId);
        _tocId = tocId;
    }

    private int _articleId = -1;

    /**
     * Stays -1 when the one-argument constructor is used.
     */
    private int _tocId = -1;


}
