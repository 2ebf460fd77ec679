/*
 * Builds XML summaries for table-of-contents nodes from the OECX_TOC table. accept admits only
 * summary identifiers whose wrapped list is non-empty and starts with a TocNodeIdentifier. makeSql
 * turns such a list into one IN query over the toc ids. For each result row, makeContentIdentifier
 * and extractXml give the node identifier and the XML_FIRST_PARA clob as a string.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.identifiers.ListIdentifier;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;
import com.elmerel.oec2.identifier.TocNodeIdentifier;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

/**
 * XmlSummaryContentFactory implementation that creates xml summaries
 * of toc nodes.
 */
public class TocNodeXmlSummaryContentFactory extends BaseOecxXmlSummaryContentFactory implements ContentIdentifierFilter {

    public boolean accept(ContentIdentifier id) {
        boolean accept = false;
        if (id instanceof SummaryIdentifier) {
            id = ((SummaryIdentifier)id).getDelegateContentIdentifier();
            // Only the first list element has its type checked; an empty list is rejected here, so
            // get(0) is never called on it.
            if (id instanceof ListIdentifier && ((ListIdentifier)id).size() > 0) {
                id = ((ListIdentifier)id).get(0);
                if (id instanceof TocNodeIdentifier) {
                    accept = true;
                }
            }
        }
        return accept;
    }

    protected String makeSql(ListIdentifier listId) {
        StringBuffer inClause = new StringBuffer();
        // The counter advances inside the body so that a comma follows every id but the last; ids
        // 5, 7, 9 give "5,7,9".
        for (int i = 0; i < listId.size();) {
            inClause.append(((TocNodeIdentifier)listId.get(i)).getTocId());
            if (++i < listId.size()) {
                inClause.append(",");
            }
        }
        return MessageFormat.format(_SQL_FORMAT, new Object[] { inClause.toString() });
    }

    protected ContentIdentifier makeContentIdentifier(ResultSet results) throws SQLException {
        return new TocNodeIdentifier(results.getInt("TOC_ID"));
    }

    protected String extractXml(ResultSet results) throws SQLException, IOException {
        return BaseDatabaseContentFactory.clobToString(results.getClob("XML_FIRST_PARA"));
    }

    private static final String _SQL_FORMAT = "select TOC_ID, XML_FIRST_PARA from OECX_TOC where TOC_ID in ({0})";
}
