/*
 * Returns the author information XML stored for an author id. accept selects AuthorIdentifier, and
 * getContentElement casts to it and calls getAuthorInfoXml. That method runs a parameterised query
 * and builds an XmlElement from the clob's character stream. It returns null when no row matches
 * or the clob is null, and it leaves the connection open for the caller.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.AuthorIdentifier;

import java.io.IOException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class XmlAuthorContentFactory
        extends BaseDatabaseContentFactory
        implements ContentIdentifierFilter {
    private static final String SQL_GET_AUTHOR_INFO =
            "select xml_author_info from oecx_author_info where auth_id = ?";

    public XmlAuthorContentFactory() {
        this(OecConfigurator.getInstance().getOecDbURL());
    }

    public XmlAuthorContentFactory(String connectString) {
        super(connectString);
    }

    public boolean accept(ContentIdentifier cid) {
        return (cid instanceof AuthorIdentifier);
    }

    /**
     * Unchecked cast: only identifiers approved by accept may be passed.
     */
    public ContentElement getContentElement(Connection conn, ContentIdentifier cid) throws ContentFactoryException {
        return getAuthorInfoXml(conn, (AuthorIdentifier) cid);
    }

    private XmlElement getAuthorInfoXml(Connection conn, AuthorIdentifier id) throws ContentFactoryException {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        XmlElement xml = null;

        try {
            pstmt = conn.prepareStatement(SQL_GET_AUTHOR_INFO);
            pstmt.setInt(1, id.getAuthorId());

            rs = pstmt.executeQuery();

            // Every row is read, and each non-null clob replaces the previous element, so the last
            // non-null row wins. The element is built from the stream while the result set is
            // still open; the IOException catch covers that read.
            while (rs.next()) {
                Clob content = rs.getClob("xml_author_info");
                if (content != null) {
                    xml = new XmlElement(id, content.getCharacterStream());
                }
            }
        } catch (SQLException se) {
            _log.error("sql exception while obtaining author info xml toc nodes", se);
            throw new ContentFactoryException("sql exception while obtaining author info xml ", se);
        } catch (IOException ie) {
            _log.error("io exception while obtaining author info xml toc nodes", ie);
            throw new ContentFactoryException("io exception while obtaining author info xml toc nodes", ie);
        } finally {
            // Closing inside catch-all blocks also absorbs the NullPointerException raised when
            // prepareStatement failed before rs or pstmt was assigned.
            try { rs.close(); } catch (Exception ignored) { /* Do Nothing */}
            try { pstmt.close(); } catch (Exception ignored) { /* Do Nothing */}
        }

        return xml;
    }

    /**
     * Static logger; it is declared last but is initialised with the class, so the methods above
     * can use it.
     */
    private static final Category _log = Category.getInstance(XmlAuthorContentFactory.class.getName());
}
