package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;
import com.elmerel.contentfactory.identifiers.XmlableContentIdentifier;

/**
 * Container file for all of the article and toc id information related to an article
 */
public final class ArticleIdentifier extends BaseSimpleContentIdentifier implements XmlableContentIdentifier {

    public ArticleIdentifier(int articleId, int tocId) {
        this.setArticleId(articleId);
        this.setTocId(tocId);
    }

    /**
     * The toc id stays at its default 0, which toXml leaves out.
     */
    public ArticleIdentifier(int articleId){
        this.setArticleId(articleId);
    }

    public ArticleIdentifier(){}

    /**
     * @return Returns the _articleId.
     */
    public int getArticleId() {
        return _articleId;
    }

    /**
     * @return Returns the _tocId.
     */
    public int getTocId() {
        return _tocId;
    }


    public void setArticleId(int articleId) {
        // Negative ids are rejected, so -1 can only remain from the no-argument constructor.
        Util.assertNonNegative("ArticleId", articleId);
        _articleId = articleId;
    }

    /**
     * @param tocId The _tocId to set.
     */
    public void setTocId(int tocId) {
        Util.assertNonNegative("TocId", tocId);
        _tocId = tocId;
    }

    /**
     * @see com.elmerel.contentfactory.identifiers.XmlableContentIdentifier#toXml()
     * @return an xml formatted representation of the identifier
     */
    public String toXml() {
        // Attributes still at their defaults are left out. For example, article 12 with toc 0
        // gives <article articleId="12"/>, and the no-argument form gives <article/>.
        StringBuffer buf = new StringBuffer(128);
        buf.append("<article");
        if( -1 != _articleId ) {
            buf.append(" articleId=\"");
            buf.append(_articleId);
            buf.append("\"");
        }
        if( -1 != _tocId && 0 != _tocId) {
            buf.append(" tocId=\"");
            buf.append(_tocId);
            buf.append("\"");
        }
        
        buf.append("/>");
        
        return buf.toString();
    }   

    private int _articleId  = -1;
    /**
     * 0 means no toc, and toXml writes no tocId for it.
     */
    private int _tocId      = 0;
}
