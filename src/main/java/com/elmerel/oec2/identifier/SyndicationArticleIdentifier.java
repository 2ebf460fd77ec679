/*
 * Identifies syndicated article content by an int article id that is -1 until set. cacheKey is the
 * runtime class name, an underscore and that id.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * Identifier for SyndicationArticleContent
 */

public class SyndicationArticleIdentifier extends BaseSimpleContentIdentifier {

    /**
     * Default constructor
     */
    public SyndicationArticleIdentifier() {
    }
    public SyndicationArticleIdentifier(int articleId) {
        setArticleId(articleId);
    }

    // PROPERTIES

    /**
     * @return the articleId value
     */
    public int getArticleId() {
        return _articleId;
    }

    /**
     * Set the articleId value
     * @param articleId
     */
    public void setArticleId(int articleId) {
        // The id is checked with Util.assertNonNegative before it is stored.
        Util.assertNonNegative("articleId", articleId);
        _articleId = articleId;
    }

    /**
     * @see BaseSimpleContentIdentifier
     */
    public String cacheKey() {
        final StringBuffer buf = new StringBuffer();
        buf.append(this.getClass().getName());
        buf.append("_");
        // An unset id appends -1, giving a key ending in _-1.
        buf.append(getArticleId());
        return buf.toString();
    }

    // PRIVATE

    private int _articleId = -1;

}
