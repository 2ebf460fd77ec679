/*
 * Builds an XML document from the xml_content CLOBs stored for one table-of-contents id. Callers
 * check accept, then call getContentElement, which casts the identifier and hands it to
 * getLearningMaterialsXml. That method runs a parameterized select on oecx_toc, prefixes an XML
 * declaration and appends the text of every returned row in result order. Statement and result set
 * are closed inside the method, while the connection stays open and belongs to the caller.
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
import com.elmerel.oec2.identifier.LearningMaterialsByAssemblyIdIdentifier;

import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 * This class is responsible for obtaining the learning materials xml for a
 * LearningMaterialsByAssemblyIdIdentifier by executing the sql defined below
 * against the given database connection.
 */

public class LearningMaterialsXmlContentFactory extends BaseDatabaseContentFactory implements ContentIdentifierFilter  {
  private static final Category _log =  Category.getInstance ( LearningMaterialsXmlContentFactory.class ) ;


  public LearningMaterialsXmlContentFactory () {
    this ( OecConfigurator.getInstance().getOecDbURL() );
  }


  public LearningMaterialsXmlContentFactory ( String connectString) {
    super ( connectString );
  }

  /**
   * Accepts only LearningMaterialsByAssemblyIdIdentifier instances, the one type getContentElement
   * can cast without failing.
   */
  public boolean accept ( ContentIdentifier id ) {
    boolean accept = false ;

    if (id != null && id instanceof LearningMaterialsByAssemblyIdIdentifier) {
      accept = true;
    }

    return accept ;
  }


  public ContentElement getContentElement ( Connection conn, ContentIdentifier id )
    throws ContentFactoryException {

    ContentElement result = null ;


     // Unchecked cast: an identifier of any other type throws ClassCastException here, so accept
     // must pass first.
     LearningMaterialsByAssemblyIdIdentifier lmaid = (LearningMaterialsByAssemblyIdIdentifier)id;
     result = getLearningMaterialsXml ( conn, lmaid ) ;

    return result ;
  }

  /************************************************************************
* Method gets the learning materials xml for the toc id of a learning materials object
* @param conn - a database Connection
* @param identifier -  a LearningMaterialsByAssemblyIdIdentifier
* @return XmlElement that will contain the result
* @exception ContentFactoryException if reading the xml from the database fails
************************************************************************/

  private XmlElement getLearningMaterialsXml ( Connection conn, LearningMaterialsByAssemblyIdIdentifier identifier )
    throws ContentFactoryException {

    XmlElement element = null ;

    PreparedStatement stmt = null;
    ResultSet rset = null;
    Reader reader = null;

    StringBuffer xmlBuf = new StringBuffer ( "" ) ;
    String sql = "select xml_content from oecx_toc where toc_id  = ?" ;

    try {
      stmt = conn.prepareStatement( sql );
      stmt.setInt ( 1, identifier.getTocId () ) ;
      rset = stmt.executeQuery ();

      // The declaration is added before any row is read, so a toc id with no rows still yields an
      // element holding only the declaration, never null.
      xmlBuf.append( "<?xml version=\"1.0\"?>\n" );

      // Every matching row is appended in order with no separator; two rows holding <a/> and <b/>
      // give the declaration followed by <a/><b/>.
      while ( rset.next () ) {
        Clob content = rset.getClob( "xml_content" );
        reader = content.getCharacterStream();
        xmlBuf.append( Util.consumeReader( reader ) );
      }

      element = new XmlElement ( identifier, xmlBuf.toString () ) ;

    }
    catch ( SQLException e ) {
      _log.error ( "SQLException thrown while obtaining topic map xml", e ) ;
      throw new ContentFactoryException ( e ) ;
    }
    catch ( IOException e ) {
      _log.error ( "IOException thrown while obtaining topic map xml", e ) ;
      throw new ContentFactoryException ( e ) ;
    }
    finally {
      // Either handle can be null if prepareStatement or executeQuery threw; the empty catches
      // absorb that and any close failure so the original exception propagates.
      try {
        rset.close () ;
      }
      catch ( Exception e ) {}
      try {
        stmt.close () ;
      }
      catch ( Exception e ) {}
    }

    return element ;
  }

}
