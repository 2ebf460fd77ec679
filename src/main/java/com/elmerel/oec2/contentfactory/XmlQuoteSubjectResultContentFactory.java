/*
 * Assembles the XML for one quote subject by concatenating the stored XML content of every
 * table-of-contents entry linked to that subject. accept limits the factory to
 * QuoteSubjectResultIdentifier requests. getContentElement runs the join for the identifier's
 * subject id and streams each row's CLOB text inside a subject element that carries the id. The
 * result is returned as an XmlElement. Read and SQL failures are logged and rethrown as
 * ContentFactoryException.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.QuoteSubjectResultIdentifier;

import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class XmlQuoteSubjectResultContentFactory extends BaseDatabaseContentFactory implements ContentIdentifierFilter {

    /**
     * Joins the subject's lookup rows to toc rows; with no ORDER BY, the order of the concatenated
     * fragments is whatever the database returns.
     */
    private static final String SQL_GET_XML
            = "SELECT t.xml_content "
            + "FROM oecx_quote_lookups ql, oecx_toc t where ql.quote_subject_id = ? AND ql.quote_toc_id = t.toc_id";

    /**
     * Takes the database URL from the OecConfigurator singleton.
     */
    public XmlQuoteSubjectResultContentFactory() {
        this(OecConfigurator.getInstance().getOecDbURL());
    }

    public XmlQuoteSubjectResultContentFactory(String dburl) {
        super(dburl);
    }

    public boolean accept(ContentIdentifier cid) {
        return (cid instanceof QuoteSubjectResultIdentifier);
    }

    public ContentElement getContentElement(Connection conn, ContentIdentifier cid)
            throws ContentFactoryException {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        QuoteSubjectResultIdentifier id = (QuoteSubjectResultIdentifier) cid;
        try {
            pstmt = conn.prepareStatement(
                    SQL_GET_XML
            );
            pstmt.setInt(1, id.getQuoteSubjectId());
            rs = pstmt.executeQuery();
            StringBuffer buffer = new StringBuffer();
            buffer.append("<?xml version=\"1.0\" ?>\n");
            buffer.append("<!DOCTYPE index_browse [\n");   //DTD starts
            buffer.append(
                    "<!ENTITY % default.oec.entities SYSTEM "
                    + "\"http://www.encyclopedia.example/entities/oec/default\">\n"
            );
            buffer.append("%default.oec.entities;\n");
            buffer.append("]>\n"); //End of DTD
            // Example: subject id 42 produces <subject id="42"> as the root element.
            buffer.append("<subject id="
                    + "\"" + String.valueOf(id.getQuoteSubjectId()) + "\"" + ">\n");
            // A subject with no linked toc rows still yields a well-formed empty subject element.
            while (rs.next()) {
                Clob clob = rs.getClob(1);
                Reader r = clob.getCharacterStream();
                // A one-character buffer means each read returns at most one char, so appending
                // the whole array never adds stale characters.
                char[] c = new char[1];
                try {
                    while (r.read(c) != -1) {
                        buffer.append(c);
                    }
                } finally {
                    // Each CLOB reader is closed even when a read throws, before the IOException
                    // reaches the handler below.
                    r.close();
                }
            }
            buffer.append("</subject>");
            return new XmlElement(id, buffer.toString());
        } catch (IOException iox) {
            _log.error("IOException thrown while reading clob", iox);
            throw new ContentFactoryException(iox);
        } catch (SQLException sql) {
            _log.error("SQLException thrown while obtaining toc clobs for "
                            + "quote subject result xml", sql);
            throw new ContentFactoryException(sql);
        } finally {
            // Closes the result set, then the statement, swallowing any exception from either
            // close.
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
     * Shared class-level logger for the read and SQL errors above.
     */
    private static final Category _log = Category.getInstance(
            XmlQuoteSubjectResultContentFactory.class.getName()
    );
}
