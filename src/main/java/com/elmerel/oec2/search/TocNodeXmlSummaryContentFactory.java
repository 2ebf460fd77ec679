/*
 * Turns a list of TOC node identifiers into XML summaries through one database query. accept
 * limits the factory to non-empty lists whose first element is a TOC node identifier. makeSql
 * joins each TOC entry to its article. For each row, makeContentIdentifier and extractXml produce
 * the row's identifier and a tocnode fragment.
 */
package com.elmerel.oec2.search;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.factories.BaseXmlSummaryContentFactory;
import com.elmerel.contentfactory.identifiers.ListIdentifier;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.TocNodeIdentifier;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Builds XML summaries for lists of TOC node identifiers.
 */
public class TocNodeXmlSummaryContentFactory extends
    BaseXmlSummaryContentFactory {
    public TocNodeXmlSummaryContentFactory() {
        super(OecConfigurator.getInstance().getOecDbURL(), null);
    }

    /**
     * Only the first element is checked, and an empty list is refused even when the base accepts
     * it.
     */
    public boolean accept(ContentIdentifier cid) {
        boolean accept = super.accept(cid);

        if (accept) {
            ListIdentifier listId = (ListIdentifier) ((SummaryIdentifier) cid).getDelegateContentIdentifier();

            if (listId.size() > 0) {
                // if first item in list is OK then assume whole list is OK
                accept = (listId.get(0) instanceof TocNodeIdentifier);
            } else {
                accept = false;
            }
        }

        return accept;
    }

    /**
     * Ids are joined by commas, and the last comma is replaced, so ids 3 and 8 end as "in (3,8)".
     * Every element is cast to TocNodeIdentifier.
     */
    protected String makeSql(ListIdentifier listId) {
        StringBuffer sql = new StringBuffer(
                "select A.TOC_ID, A.XML_FIRST_PARA, B.XML_UNINVERTED_TITLE from OECX_TOC A, OECX_ARTICLE B ");
        sql.append(" where A.ARTICLE_ID = B.ARTICLE_ID ");
        sql.append(" and TOC_ID in (");

        for (int i = 0; i < listId.size(); i++) {
            sql.append(((TocNodeIdentifier) listId.get(i)).getTocId())
               .append(",");
        }

        // replace the trailing comma with the closing parenthesis
        sql.setCharAt(sql.length() - 1, ')');

        return sql.toString();
    }

    protected ContentIdentifier makeContentIdentifier(ResultSet results)
        throws SQLException {
        // Column 1 is A.TOC_ID.
        return new TocNodeIdentifier(results.getInt(1));
    }

    protected String extractXml(ResultSet results)
        throws IOException, SQLException {
        StringBuffer buf = new StringBuffer("<tocnode>");

        // The first-paragraph CLOB in column 2 is converted to text and inserted unchanged, as XML
        // content.
        buf.append(BaseDatabaseContentFactory.clobToString(results.getClob(2)));
        // The uninverted article title from column 3 is appended without escaping.
        buf.append("<uninvertedtitle>").append(results.getString(3)).append("</uninvertedtitle>");
        buf.append("</tocnode>");

        return buf.toString();
    }
}
