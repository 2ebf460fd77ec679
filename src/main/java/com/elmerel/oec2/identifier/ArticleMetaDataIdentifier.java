package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * Identifier for the meta data of an article
 */
public final class ArticleMetaDataIdentifier extends BaseSimpleContentIdentifier {

    /**
     * Leaves the article id at -1, a value the setter would reject.
     */
    public ArticleMetaDataIdentifier() {

    }

    public ArticleMetaDataIdentifier(int articleId){
        setArticleId(articleId);
    }


    /**
     * @return Returns the articleId.
     */
    public int getArticleId() {
        return _articleId;
    }

    /**
     * @param articleid The articleId to set.
     */
    public void setArticleId(int articleid) {
        // Negative ids are rejected, so -1 marks only an id never set.
        Util.assertNonNegative("articleId", articleid);
        _articleId = articleid;
    }

    private int _articleId = -1;
}
