package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.SyndicationArticleIdentifier;

import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 * Retrieves XML from OEC database corresponding to syndicated articles.
 */
public class XmlArticleSyndicationContentFactory
    extends BaseDatabaseContentFactory
    implements ContentIdentifierFilter {

  private static final Category _log =
    Category.getInstance(XmlArticleSyndicationContentFactory.class);

  /**
   * gets article syndication xml SQl.
   */
  private static final String SQL_SYN_ARTICLE_XML =
    "select xml_content from oecx_syndication_Article where article_id = ?";

  /**
   * Determines if the ContentFactory can accept a particular
   * ContentIdentifer.
   * @param id ContentIdentifier to check
   * @return TRUE if the ContentFactory can accept this ContentIdentifer
   */
  public boolean accept(final ContentIdentifier id) {
    // Returns false for null.
    return (id instanceof SyndicationArticleIdentifier);
  }

  /**
   * Uses the OEC database url from the configuration.
   */
  public XmlArticleSyndicationContentFactory() {
    this(OecConfigurator.getInstance().getOecDbURL());
  }

  /**
   *
   * @param dbUrl url of database containing OEC data.
   */
  public XmlArticleSyndicationContentFactory(final String dbUrl) {
    super(dbUrl);
  }

  /**
   *
   * @param conn database connection
   * @param id identifier for XML content.
   * @return content element containing XML content.
   * @throws ContentFactoryException factory could not get content.
   */
  public ContentElement getContentElement(final Connection conn,
                                          final ContentIdentifier id) throws
      ContentFactoryException {
    ContentElement result = null;
    // The cast fails for any other identifier type, so callers are expected to check accept()
    // first.
    SyndicationArticleIdentifier synid = (SyndicationArticleIdentifier) id;
    result = getSyndicationArticleXml(conn, synid);
    return result;
  }

  /**
   * Reads the syndicated article xml and prefixes it with an xml declaration
   * and an entity DOCTYPE.
   * @param conn database connection, closed when done.
   * @param identifier identifies the syndicated article.
   * @return xml element with the article, or null if none was found.
   * @throws ContentFactoryException article xml could not be read.
   */
  public XmlElement getSyndicationArticleXml(final Connection conn,
                                             final
                                             SyndicationArticleIdentifier
                                             identifier) throws
      ContentFactoryException {

    PreparedStatement stmt = null;
    ResultSet rset = null;
    XmlElement completeArticleElement = null;

    // The prolog declares the external oecdefault parameter entity and references it. Named
    // entities in the stored article then resolve when the combined string is parsed.
    StringBuffer xmlDeclBuf = new StringBuffer();
    xmlDeclBuf.append("<?xml version=\"1.0\"?>\n");
    xmlDeclBuf.append("<!DOCTYPE article [\n");
    xmlDeclBuf.append(
        "<!ENTITY % oecdefault SYSTEM \"http://www.publisher.example/entities/oec/default\">\n");
    xmlDeclBuf.append("%oecdefault;\n");
    xmlDeclBuf.append("]>\n");

    int articleId = identifier.getArticleId();

    try {
      stmt = conn.prepareStatement(SQL_SYN_ARTICLE_XML);
      stmt.setInt(1, articleId);
      rset = stmt.executeQuery();
      // Only the first row is used. If no row is found, a warning is logged and null is returned
      // instead of an exception.
      if (rset.next()) {
        Clob clob = rset.getClob(1);
        Reader r = clob.getCharacterStream();
        // The whole clob is read into a string here. The IOException handled below comes from this
        // read.
        XmlElement articleElement = new XmlElement(identifier,
            Util.consumeReader(r));
        // append() changes xmlDeclBuf itself. That is safe only because the buffer is built anew
        // on each call.
        completeArticleElement = new XmlElement(identifier,
            xmlDeclBuf.append(articleElement.getAsString()).toString());
      } else {
        _log.warn("No syndication xml for this article id: " + articleId);
      }
    } catch (IOException ioe) {
      _log.error("io exception retrieving xml_content for article id: " +
                 articleId);
      throw new ContentFactoryException(new StringBuffer().
                                        append("io exception in " +
          "XmlArticleSyndicationContentFactory with id")
                                        .append(identifier).toString(), ioe);
    } catch (SQLException sqle) {
      _log.error("sql exception retrieving xml_content for article id: " +
                 articleId);
      sqle.printStackTrace();
      throw new ContentFactoryException(new StringBuffer().
                                        append("sql exception in " +
          "XmlArticleSyndicationContentFactory " +
          "retrieving ").append(identifier).toString(), sqle);
    } finally {
      // The statement and the connection are closed whether or not an exception was thrown. The
      // caller must not reuse conn after this method.
      if (stmt != null) {
        try {
          stmt.close();
        } catch (Exception ex) {
          // ignore
        }
      }
      if (conn != null) {
        try {
          conn.close();
        } catch (Exception ex) {
          // ignore
        }
      }
    }
    return completeArticleElement;
  }
}
