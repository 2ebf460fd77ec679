/*
 * Produces summary XML for a batch of quotes, each named by a toc id, in one query. accept takes a
 * SummaryIdentifier wrapping a non-empty ListIdentifier whose first entry is a QuoteIdentifier.
 * makeSql lists every toc id in an IN clause, and each result row is turned back into a
 * QuoteIdentifier and its XML_CONTENT text.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.identifiers.ListIdentifier;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;
import com.elmerel.oec2.identifier.QuoteIdentifier;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

public class QuoteXmlSummaryContentFactory
    extends BaseOecxXmlSummaryContentFactory
    implements ContentIdentifierFilter {
    /**
     * The join with OECX_QUOTE_LOOKUPS drops any requested toc id that has no matching
     * QUOTE_TOC_ID, so fewer rows than ids can come back.
     */
    private static final String _SQL_FORMAT = 
        "select TOC_ID, XML_CONTENT from OECX_TOC, OECX_QUOTE_LOOKUPS where TOC_ID = QUOTE_TOC_ID and TOC_ID in ({0})";
    
    /**
    * @see com.elmerel.contentfactory.ContentIdentifierFilter#accept(com.elmerel.contentfactory.ContentIdentifier)
    */
    public boolean accept(ContentIdentifier id) {
        boolean accept = false;
        
        // Only the first entry is checked; a later non-quote entry fails with a ClassCastException
        // in makeSql.
        if (id instanceof SummaryIdentifier) {
            id = ((SummaryIdentifier) id).getDelegateContentIdentifier();
            if (id instanceof ListIdentifier) {
                if (((ListIdentifier) id).size() > 0) {
                    id = ((ListIdentifier) id).get(0);            
                    if (id instanceof QuoteIdentifier) {
                        accept = true;
                    }
                }
            }
        }
        
        return accept;
    }
    
    protected String makeSql(ListIdentifier listId) {
        StringBuffer inClause = new StringBuffer();
        
        // Ids join with commas and none trailing, so 3 and 8 give "3,8"; passing a String keeps
        // MessageFormat from adding grouping separators to large ids.
        for (int i = 0; i < listId.size(); i++) {
            inClause.append(((QuoteIdentifier)listId.get(i)).getTocId());
            if (i+1 < listId.size()) {
                inClause.append(",");
            }
        }
        
        return MessageFormat.format(_SQL_FORMAT, new Object[] {inClause.toString()});
    }
    
    protected ContentIdentifier makeContentIdentifier(ResultSet results)
        throws SQLException {
        return new QuoteIdentifier(results.getInt("TOC_ID"));
    }
    
    protected String extractXml(ResultSet results)
        throws SQLException, IOException {
        // The XML is returned as stored, unlike the learning materials summary, which strips a
        // DOCTYPE.
        return BaseDatabaseContentFactory.clobToString(results.getClob("XML_CONTENT"));
    }
    
}
