/*
 * Loads the stored subject browse XML for one subject id and wraps it as an XmlElement. Callers
 * check accept, then call getContentElement with an open connection, which casts the identifier
 * and delegates to getSubjectBrowseXml. That method runs one parameterized select, reads the first
 * row's CLOB as text, and closes the result set and statement but not the connection.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.JuvenilSubjectBrowseContentIdentifier;

import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class JuvenilSubjectBrowseXmlContentFactory
  extends BaseDatabaseContentFactory
  implements ContentIdentifierFilter {

  public static final String SQL_GET_SUBJECT_BROWSE_XML =
    "select xml_content from spanish_subject_browse where subject_id = ?";

  public JuvenilSubjectBrowseXmlContentFactory() {
    this( OecConfigurator.getInstance().getOecDbURL() );
  }

  public JuvenilSubjectBrowseXmlContentFactory(String connectString) {
    super( connectString );
  }

  /**
   * Acts as the gate for getContentElement, whose cast needs exactly this identifier type.
   */
  public boolean accept(ContentIdentifier cid) {
    return ( cid != null ) && ( cid instanceof JuvenilSubjectBrowseContentIdentifier );
  }

  public ContentElement getContentElement(Connection conn, ContentIdentifier cid)
    throws ContentFactoryException {
    // The cast throws ClassCastException for any identifier that accept would reject, so callers
    // must filter first.
    return getSubjectBrowseXml(conn,( JuvenilSubjectBrowseContentIdentifier ) cid);
  }

  public XmlElement getSubjectBrowseXml(Connection conn, JuvenilSubjectBrowseContentIdentifier id)
    throws ContentFactoryException {

    PreparedStatement pstmt = null;
    ResultSet rs = null;

    XmlElement xml = null;

    try {

      pstmt = conn.prepareStatement( SQL_GET_SUBJECT_BROWSE_XML );

      pstmt.setInt( 1, id.getSubjectId() );

      rs = pstmt.executeQuery();

      // Only the first row is read; with no row or a null CLOB the method returns null rather than
      // throwing.
      if ( rs.next() ) {
        Clob content = rs.getClob("xml_content");
        if (content != null) {
          Reader reader = content.getCharacterStream();
          xml = new XmlElement( id, Util.consumeReader( reader ) );
        }
      }
    }
    catch( IOException e ) {
      _log.error("exception while obtaining juvenil subject browse xml for subject id : " + id.getSubjectId(), e);
      // I/O and SQL failures are both logged with the subject id and rethrown wrapped, so callers
      // see one exception type.
      throw new ContentFactoryException(e);
    }
    catch( SQLException e ) {
      _log.error("exception while obtaining juvenil subject browse xml for subject id : " + id.getSubjectId(), e);
      throw new ContentFactoryException(e);
    }

    finally {
      // rs or pstmt is still null when preparing or executing failed; the NullPointerException,
      // like any close failure, is swallowed so it cannot replace the exception already being
      // thrown.
      try {
        rs.close();
      } catch (Exception ignore) {;}

      try {
        pstmt.close();
      } catch (Exception ignore) {;}
    }

    return xml;
  }

  private static final Category _log = Category.getInstance( JuvenilSubjectBrowseXmlContentFactory.class.getName() );

}
