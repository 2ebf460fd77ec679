/*
 * Identifies quiz content by an Integer article id. cacheKey joins the runtime class name and that
 * id with an underscore, so identifiers holding the same id share one cache entry.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * Identifier for Quiz content, keyed by article id.
 */
public class QuizIdentifier extends BaseSimpleContentIdentifier {
    public QuizIdentifier(Integer articleId) {
        setArticleId(articleId);
    }
    public QuizIdentifier(int articleId) {
        setArticleId(new Integer(articleId));
    }
    public QuizIdentifier() {
    }

    public String cacheKey() {
        final StringBuffer buf = new StringBuffer();
        buf.append(this.getClass().getName());
        // An unset id, as the no-argument constructor leaves it, appends the text null, giving a
        // key ending in _null.
        buf.append("_").append(getArticleId());
        return buf.toString();
    }

    // PROPERTIES

    public Integer getArticleId() {
        return _articleId;
    }
    public void setArticleId(Integer articleId) {
        _articleId = articleId;
    }

    // PRIVATE

    private Integer _articleId = null;
}
