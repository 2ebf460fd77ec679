/*
 * Builds an XML browse list of quote subjects whose sort title begins with a search term, for
 * QuoteSubjectBrowseIdentifier requests. accept tells the content-factory framework which
 * identifiers this factory handles. getContentElement receives an open connection and hands off to
 * a private method, which runs one prepared query and walks the rows up to the identifier's row
 * limit. That method then wraps the assembled text in an XmlElement. SQL errors are logged and
 * rethrown as ContentFactoryException, and the statement and result set are closed in a finally
 * block.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.QuoteSubjectBrowseIdentifier;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class XmlQuoteSubjectBrowseContentFactory extends BaseDatabaseContentFactory implements ContentIdentifierFilter {

    /**
     * The (+) outer joins keep subjects that have no see-reference row, and the subquery counts
     * each subject's quote lookups as column 7. Columns are read by position below (1, 3, 4, 5, 6,
     * 7), so reordering the select list changes the output.
     */
    private static final String SQL_GET_SUBJECT_QUOTE_LIST_FROM_SEARCH_TERM
    = "SELECT a.quote_subject_id, a.browse_title, a.seq_nbr, b.target_quote_subject_id, "
            + "b.see_reference, c.browse_title, (SELECT count(*) FROM oecx_quote_lookups d "
            + "WHERE a.quote_subject_id = d.quote_subject_id) as cntArticles "
            + "FROM oecx_quote_subject a, oecx_quote_subject_lookups b, oecx_quote_subject c "
            + "WHERE a.quote_subject_id = b.quote_subject_id(+) AND "
            + "b.target_quote_subject_id = c.quote_subject_id(+) AND a.sort_title like "
            + "? ORDER BY a.sort_title";

    /**
     * Takes the database URL from the OecConfigurator singleton.
     */
    public XmlQuoteSubjectBrowseContentFactory() {
        this(OecConfigurator.getInstance().getOecDbURL());
    }

    public XmlQuoteSubjectBrowseContentFactory(String connectString) {
        super(connectString);
    }

    public boolean accept(ContentIdentifier cid) {
        return (cid instanceof QuoteSubjectBrowseIdentifier);
    }

    public ContentElement getContentElement(Connection conn, ContentIdentifier cid)
            throws ContentFactoryException {
        return getSubjectQuoteBrowseResultXml(conn, cid);
    }

    private XmlElement getSubjectQuoteBrowseResultXml(Connection conn, ContentIdentifier cid)
            throws ContentFactoryException {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        QuoteSubjectBrowseIdentifier id = (QuoteSubjectBrowseIdentifier) cid;
        try {
            // A missing query is written back into the identifier as "A", so the caller's
            // identifier is changed and the list starts at titles beginning with "a".
            if (id.getSearchQuery() == null) {
                id.setSearchQuery("A");
            }
            // After the default above this test is always true, so the statement is always
            // prepared before executeQuery.
            if (id.getSearchQuery() != null) {
                pstmt = conn.prepareStatement(
                        SQL_GET_SUBJECT_QUOTE_LIST_FROM_SEARCH_TERM
                );
                // Example: a query of "Love" binds "love%", a prefix match on sort_title.
                pstmt.setString(1, id.getSearchQuery().toLowerCase().concat("%"));
            }
            rs = pstmt.executeQuery();
            StringBuffer buffer = new StringBuffer();
            // The internal DTD subset pulls in the external entity set, so entity references
            // inside titles can resolve when the document is parsed.
            buffer.append("<?xml version=\"1.0\" ?>\n");
            buffer.append("<!DOCTYPE quote_browse [\n");   //DTD starts
            buffer.append(
                    "<!ENTITY % default.oec.entities "
                    + "SYSTEM \"http://www.encyclopedia.example/entities/oec/default\">\n"
            );
            buffer.append("%default.oec.entities;\n");
            buffer.append("]>\n"); //End of DTD
            buffer.append("<quote_browse>");

            int cnt = 0;
            // rs.next() is evaluated before the limit check; a maxRow of zero or less yields an
            // empty quote_browse element.
            while (rs.next() && cnt < id.getMaxRow()) {
                buffer.append("<subject_entry>\n");
                buffer.append("<subjectid>");
                buffer.append(rs.getInt(1));
                buffer.append("</subjectid>\n");
                buffer.append("<sequence_number>");
                buffer.append(rs.getInt(3));
                buffer.append("</sequence_number>\n");
                int targetQuoteId = rs.getInt(4);
                // getInt returns 0 for SQL NULL, so subjects with no outer-joined cross-reference
                // skip the target, alt-title and see-reference elements.
                if (targetQuoteId > 0) {
                    buffer.append("<targetsubjectid>");
                    buffer.append(targetQuoteId);
                    buffer.append("</targetsubjectid>\n");
                    buffer.append("<subjectAltTitle>\n");
                    buffer.append(rs.getString(6));
                    buffer.append("</subjectAltTitle>\n");
                    buffer.append("<seeReference>\n");
                    buffer.append(rs.getString(5));
                    buffer.append("</seeReference>\n");
                }
                // Example: a count of 3 with a target gives " (3, ", a count of 3 without one
                // gives " (3", and a count of 0 gives " (".
                StringBuffer entry = new StringBuffer();
                entry.append(" ").append("(");
                if (rs.getInt(7) > 0) {
                    entry.append(rs.getInt(7));
                }
                if (targetQuoteId > 0 && rs.getInt(7) > 0) {
                    entry.append(", ");
                }
                buffer.append("<index>\n");
                buffer.append(rs.getString(2));
                buffer.append("</index>\n");
                buffer.append("<articleCount>\n");
                buffer.append(entry.toString());
                buffer.append("</articleCount>\n");
                buffer.append("<noofarticles>\n");
                buffer.append(rs.getInt(7));
                buffer.append("</noofarticles>\n");
                buffer.append("</subject_entry>\n");
                cnt++;
            }
            buffer.append("</quote_browse>");
            return new XmlElement(id, buffer.toString());
        } catch (SQLException sql) {
            _log.error("SQLException thrown while obtaining Subject Quote xml", sql);
            throw new ContentFactoryException(sql);
        } finally {
            try {
                rs.close();
            } catch (Exception e) {
            };
            try {
                pstmt.close();
            } catch (Exception e) {
            };
        }
    }

    /**
     * Shared class-level logger used for the SQL error above.
     */
    private static final Category _log = Category.getInstance(
            XmlQuoteSubjectBrowseContentFactory.class.getName()
    );
}
