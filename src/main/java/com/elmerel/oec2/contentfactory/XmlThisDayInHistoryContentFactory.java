package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.CalendarIdentifier;

import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 * Returns the daily content XML for a month and day, looked up in oecx_toc through
 * oecx_daily_content_lookups.
 */
public class XmlThisDayInHistoryContentFactory 
    extends BaseDatabaseContentFactory
    implements ContentIdentifierFilter
{
    private static final Category _log =
      Category.getInstance(XmlThisDayInHistoryContentFactory.class);
    
    // SQL to retrieve XML_CONTENT from oecx_toc for the specified month/day
    private static final String SQL_SELECT_XML = 
    "select ot.xml_content from oecx_toc ot, oecx_daily_content_lookups odcl " +
    "where ot.article_id = odcl.article_id and odcl.month = ? and odcl.day = ?";
    
    // Axion variant with the month and day columns quoted
    private static final String SQL_SELECT_XML_AXION = 
    "select ot.xml_content from oecx_toc ot, oecx_daily_content_lookups odcl " +
    "where ot.article_id = odcl.article_id and odcl.\"month\" = ? and odcl.\"day\" = ?";
    
    /**
     * Creates an XmlThisDayInHistoryContentFactory using the database connect string
     * from the default {@link OecConfigurator}.
     */
    public XmlThisDayInHistoryContentFactory() {
        this(OecConfigurator.getInstance().getOecDbURL());
    }

    /**
     * Creates a XmlThisDayInHistoryContentFactory using the specified connect string.
     *
     * @param connectString the database connect string
     */
    public XmlThisDayInHistoryContentFactory(String connectString) {
        super(connectString);
    }

    /**
     * Returns a {@link ContentElement} for the specified {@link ContentIdentifier}.
     *
     * @param conn the DB Connection to perform the query
     * @param id the ContentIdentifier to get the element for
     * @see com.elmerel.contentfactory.ContentFactory#getContentElement(Connection, ContentIdentifier)
     */
    public ContentElement getContentElement(Connection conn, ContentIdentifier id) 
        throws ContentFactoryException 
    {
        ContentElement result = null;
        
        // Any other identifier type throws ClassCastException, so check accept() first.
        CalendarIdentifier ci = (CalendarIdentifier)id;
        result = getThisDayInHistoryXml(conn, ci);
        return result;
    }

    /**
     * Returns true if the specified identifier is a {@link CalendarIdentifier}.
     *
     * @param id the identifier to retrieve
     * @see com.elmerel.contentfactory.ContentIdentifierFilter#accept(ContentIdentifier)
     */
    public boolean accept(ContentIdentifier id) {
        // instanceof is false for null, so null is rejected.
        return (id instanceof CalendarIdentifier);
    }


    /**
     * Returns the Daily Content XML representation for the specified date
     *
     * @param identifier  Month/Day
     */
    public XmlElement getThisDayInHistoryXml(Connection conn, CalendarIdentifier identifier) 
        throws ContentFactoryException 
    {
        PreparedStatement stmt = null;
        ResultSet rset = null;

        StringBuffer xmlBuf = new StringBuffer();
        // No root element is added here, so xml_content must supply it. If no row matches, the
        // document is only this prolog.
        xmlBuf.append("<?xml version=\"1.0\"?>\n");
        xmlBuf.append("<!DOCTYPE article [\n");
        xmlBuf.append("<!ENTITY % oecdefault SYSTEM \"http://entities.example/entities/oec/default\">\n");
        xmlBuf.append("%oecdefault;");
        xmlBuf.append("<!ENTITY elipsis \"<charfont font='dialog' char='&#8230;'/>\">");   //  &#8230; is the ellipsis character
        xmlBuf.append("]>\n");
        
        int day = identifier.getDay();
        int month = identifier.getMonth();

        try {
            // Axion connections need the month and day columns quoted.
            if (conn.getClass().getName().indexOf("axion") != -1) {
                stmt = conn.prepareStatement(SQL_SELECT_XML_AXION);  // formatted for Axion
            }
            else {
                stmt = conn.prepareStatement(SQL_SELECT_XML);
            }
            
            // Month binds first and day second, matching the placeholder order.
            stmt.setInt(1, month);
            stmt.setInt(2, day);
            rset = stmt.executeQuery();
            
            // Only the first matching row is used, and any further rows are ignored.
            if (rset.next()) {
                Clob clob = rset.getClob(1);
                Reader r = clob.getCharacterStream();
                // A one-element buffer, so each read appends a single character.
                char[] c = new char[1];
                
                while (r.read(c) != -1) {
                    xmlBuf.append(c);
                }
            }
            else {
                _log.warn("No xml_content found for MM/DD: " + month + "/" + day);
            }

        }
        catch (IOException ioe) {
            _log.error("Error retrieving xml_content for date MM/DD " + month + "/" + day);
            throw new ContentFactoryException("sql exception in XmlThisDayInHistoryContentFactory retrieving " + identifier, ioe);
        }
        catch (SQLException sqle) {
            _log.error("Error retrieving xml_content for date MM/DD " + month + "/" + day);
            throw new ContentFactoryException("sql exception in XmlThisDayInHistoryContentFactory retrieving " + identifier, sqle);
        }
        finally {
            if (stmt != null) {
                try { stmt.close(); } catch (Exception e) {}
            }
            // Closes the caller's connection on every path, so it cannot be reused after this
            // call.
            if (conn != null) {
                try { conn.close(); } catch (Exception e) {}
            }
        }
        
        // Reached on success, even when no row was found.
        return new XmlElement(identifier, xmlBuf.toString());
    }

}
