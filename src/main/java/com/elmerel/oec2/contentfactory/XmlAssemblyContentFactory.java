package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.identifier.AssemblyIdentifier;

import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 * Retrieves XML from OEC database corresponding to specific assembly.
 */
public class XmlAssemblyContentFactory extends BaseDatabaseContentFactory
    implements ContentIdentifierFilter {
  private static final Category _log =
      Category.getInstance(XmlAssemblyContentFactory.class);

  /**
   * get assembly contents SQL.
   */
  private static final String SQL_SELECT_XML =
      "select xml_content from oecx_xml_assembly where xml_assembly_id=?";

  /**
   * Calls the superclass no-argument constructor; no database url is passed here.
   */
  public XmlAssemblyContentFactory() {
  }

  /**
   *
   * @param dbUrl url of database containing OEC data.
   */
  public XmlAssemblyContentFactory(final String dbUrl) {
    super(dbUrl);
  }

  /**
   *
   * @param conn database connection
   * @param id identifier to get XML content.
   * @return content element
   *
   * @throws ContentFactoryException factory could not get content.
   */
  public ContentElement getContentElement(final Connection conn,
                                          final ContentIdentifier id)
      throws ContentFactoryException {
    ContentElement result = null;
    // The cast fails for any other identifier type, so callers are expected to check accept()
    // first.
    AssemblyIdentifier aid = (AssemblyIdentifier) id;
    result = getAssemblyXml(conn, aid);
    return result;
  }

  /**
   * Determines if the ContentFactory can accept a particular
   * ContentIdentifer.
   * @param id ContentIdentifier to check
   * @return TRUE if the ContentFactory can accept this ContentIdentifer
   */
  public boolean accept(final ContentIdentifier id) {
    // Returns false for null.
    return (id instanceof AssemblyIdentifier);
  }

  /**
   *
   * @param conn database connection.
   * @param identifier assembly identifier.
   * @return xml element with xml content.
   * @throws ContentFactoryException factory could not get assembly xml
   */
  public XmlElement getAssemblyXml(final Connection conn,
                                   final AssemblyIdentifier identifier)
      throws ContentFactoryException {
    XmlElement element = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;
    int assemblyId = identifier.getAssemblyId();
    if (_log.isDebugEnabled()) {
      _log.debug(new StringBuffer().append("assemblyid :").
                 append(assemblyId).toString());
    }
    try {
      stmt = conn.prepareStatement(SQL_SELECT_XML);
      stmt.setInt(1, assemblyId);
      rset = stmt.executeQuery();
      // Only the first row is used. If no row is found, a warning is logged and null is returned
      // instead of an exception.
      if (rset.next()) {
        Clob clob = rset.getClob(1);
        Reader read = clob.getCharacterStream();
        // The IOException handled below can come only from this constructor reading the clob
        // stream.
        element = new XmlElement(identifier, read);
      } else {
        _log.warn(new StringBuffer().append("No xml_content found for " +
            "assemblyid: ").append(assemblyId).toString());
      }
    } catch (SQLException sqle) {
      _log.error(new StringBuffer().append("Error retrieving xml_content " +
          "for assemblyId = ").
                 append(assemblyId).toString());

      throw new ContentFactoryException(new StringBuffer().
          append("sql exception in XmlAssemblyContentFactory retrieving ").
          append(identifier).toString(),
                                        sqle);
    } catch (IOException ioe) {
      _log.error(new StringBuffer().append("Error reading xml content for" +
          " assemblyId: ").
                 append(assemblyId).toString());

      throw new ContentFactoryException(new StringBuffer().
          append("ioexception in " +
          "XmlAssemblyContentFactory retrieving ").
          append(identifier).toString(), ioe);
    } finally {
      try {
        // Catching Exception also swallows the NullPointerException raised when prepareStatement
        // failed and stmt is still null. The connection is closed on every path.
        stmt.close();
      } catch (Exception ex1) {
        // ignore
      }
      try {
        conn.close();
      } catch (Exception ex2) {
        // ignore
      }
    }
    return element;
  }

}
