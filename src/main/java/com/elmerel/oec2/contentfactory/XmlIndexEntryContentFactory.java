/*
 * Reads the stored XML text of one index entry from the oecx_index_entry table and wraps it as an
 * XmlElement keyed by the caller's identifier. accept lets a dispatcher send only IndexIdentifier
 * requests here. getContentElement casts without checking, so it relies on that filter having run
 * first. The caller supplies and keeps the connection; the method closes only the statement and
 * result set it opened. Both constructors end in the base class with a connect string, and the
 * no-argument one takes it from OecConfigurator's OEC database URL.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.IndexIdentifier;

import java.io.IOException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 * Gives the stored XML of an index entry, without an XML declaration: its see_also flags,
 * article_ref elements and one element per topic map type.
 */
public class XmlIndexEntryContentFactory
  extends BaseDatabaseContentFactory
  implements ContentIdentifierFilter {

  /**
   * The one placeholder is bound to the entry's idx_struct_id. Only the first row is read, so any
   * further rows are ignored.
   */
  public static final String SQL_GET_INDEX_ENTRY_XML =
    "select xml_content from oecx_index_entry where idx_struct_id = ?";

  public XmlIndexEntryContentFactory() {
    this( OecConfigurator.getInstance().getOecDbURL() );
  }

  public XmlIndexEntryContentFactory(String connectString) {
    super( connectString );
  }

  public boolean accept(ContentIdentifier cid) {
    return cid instanceof IndexIdentifier;
  }

  /**
   * Returns null when the entry has no row or no stored XML.
   */
  public ContentElement getContentElement(Connection conn, ContentIdentifier cid)
    throws ContentFactoryException {
    // Any other identifier type throws ClassCastException here, which is why accept must be
    // checked first.
    IndexIdentifier id = (IndexIdentifier) cid;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    XmlElement xml = null;

    try {
      pstmt = conn.prepareStatement( SQL_GET_INDEX_ENTRY_XML );
      pstmt.setInt( 1, id.getIdxStructId() );
      rs = pstmt.executeQuery();
      // With no row, xml stays null and the caller gets null rather than an exception.
      if ( rs.next() ) {
        // A SQL NULL column gives a null Clob, which also ends in a null result.
        Clob content = rs.getClob( "xml_content" );
        if ( content != null ) {
          xml = new XmlElement( id, clobToString( content ) );
        }
      }
    }
    catch( SQLException e ) {
      _log.error("sql exception while obtaining index entry xml for idx struct id : " + id.getIdxStructId(), e);
      // Each failure is logged with the entry id and then rethrown wrapped, so callers handle one
      // exception type for both SQL and reading the CLOB text.
      throw new ContentFactoryException(e);
    }
    catch( IOException e ) {
      _log.error("io exception while obtaining index entry xml for idx struct id : " + id.getIdxStructId(), e);
      throw new ContentFactoryException(e);
    }
    finally {
      // rs or pstmt is still null if prepareStatement or executeQuery failed. The catch-all
      // swallows the resulting exception so cleanup does not replace the one already thrown.
      try { rs.close(); } catch (Exception ignored) { /* Do Nothing */ }
      try { pstmt.close(); } catch (Exception ignored) { /* Do Nothing */ }
    }
    return xml;
  }

  private static final Category _log = Category.getInstance( XmlIndexEntryContentFactory.class.getName() );
}
