package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * Container file for a topics header for an article
 *
 * <p>Title: ArticleHeaderIdentifier</p>
 *
 */
public class ArticleHeaderIdentifier extends BaseSimpleContentIdentifier {

    /**
     * Leaves the article id at -1, a value setArticleId itself would reject.
     */
    public ArticleHeaderIdentifier(){}

    public ArticleHeaderIdentifier(int articleId){
        // Negative ids are rejected here and again in setArticleId.
        Util.assertNonNegative("ArticleId", articleId);
        setArticleId(articleId);
    }


    /**
     * @return Returns the articleId.
     */
    public int getArticleId() {
        return _articleId;
    }

    /**
     * @param articleId The articleId to set.
     */
    public void setArticleId(int articleId) {
        Util.assertNonNegative("ArticleId", articleId);
        _articleId = articleId;
    }

    public void setIsArticlePage(boolean articlePage) {
        _isArticlePage = articlePage;
    }

    public boolean getIsArticlePage() {
        return _isArticlePage;
    }

    /**
     * @return Returns the librarySourceName.
     */
    public String getLibrarySourceName() {
        return _librarySourceName;
    }

    /**
     * @param librarySourceName The librarySourceName to set.
     */
    public void setLibrarySourceName(String librarySourceName) {
        _librarySourceName = librarySourceName;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
    }


    /**
     * -1 means no article was given; the title and library source start null.
     */
    private int     _articleId      = -1;
    private boolean _isArticlePage  = false;
    private String  _title;
    private String  _librarySourceName;
}
