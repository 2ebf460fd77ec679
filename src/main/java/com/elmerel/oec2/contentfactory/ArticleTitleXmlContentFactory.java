/*
 * Produces a single-element XML fragment describing the article that owns a given toc entry.
 * getContentElement casts to ArticleTitleIdentifier and calls getXml. getXml looks up the article
 * through the identifier's toc id and fills the four placeholders of XML_TEMPLATE. It returns null
 * instead of an element when no row matches or when any of the four values is absent. The
 * connection stays open; only the statement and result set are closed.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.identifier.ArticleTitleIdentifier;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class ArticleTitleXmlContentFactory extends BaseDatabaseContentFactory
        implements ContentIdentifierFilter {
    private static final Category _LOG = Category.getInstance(ArticleTitleXmlContentFactory.class);
  /**
   * Joins the toc entry to its article row; only the first returned row is used.
   */
  private static final String SQL_SELECT_XML = "select a.article_id,"
    + " a.sort_uninverted_title, a.url_title, a.article_type_id from oecx_article a,"
    + " oecx_toc b where b.toc_id = ? and a.article_id = b.article_id";
    private static final String XML_TEMPLATE =
      "<articleTitle articleId=\"ARTICLE_ID\" uninvertedTitle=\"UNINVERTED_TITLE\""
      + " urlTitle=\"URL_TITLE\" articleTypeId=\"ARTICLE_TYPE_ID\"/>";
  /**
   * Creates an ArticleTitleXmlContentFactory
   */
  public ArticleTitleXmlContentFactory() {

  }

  /**
   * Creates an ArticleTitleXmlContentFactory with the given connect string
   */
  public ArticleTitleXmlContentFactory(String connectString) {
    super(connectString);
  }

  public boolean accept(ContentIdentifier id) {

    return (id instanceof ArticleTitleIdentifier) ? true : false;
  }

  public ContentElement getContentElement(Connection conn, ContentIdentifier id)
          throws SQLException {

    ArticleTitleIdentifier aid = (ArticleTitleIdentifier) id;

    return this.getXml(conn, aid);
  }

  public XmlElement getXml(Connection conn, ArticleTitleIdentifier identifier) throws SQLException {

    PreparedStatement stmt = null;
    ResultSet rs = null;

    int tocId = identifier.getTocId();

    try {

      stmt = conn.prepareStatement(SQL_SELECT_XML);

      stmt.setInt(1, tocId);

      rs = stmt.executeQuery();

      if (rs.next()) {

        // Ids below 1 count as absent, and getInt returns 0 for SQL NULL, so a NULL id also ends
        // up null; for example, article_id 0 makes the method return null.
        String articleId = rs.getInt("article_id") < 1 ? null : String.valueOf(rs.getInt("article_id"));
        String unTitle = rs.getString("sort_uninverted_title");
        String urlTitle = rs.getString("url_title");
        String articleTypeId = rs.getInt("article_type_id") < 1 ? null : String.valueOf(rs.getInt("article_type_id"));
        if ((unTitle == null) || (urlTitle == null) ||
                (articleId == null) || (articleTypeId == null)) {
          return null;

        } else {
          // Both ids are decimal digits, so the '$' and '\' handling of replaceAll's replacement
          // string never applies to them.
          String xml = XML_TEMPLATE.replaceAll("ARTICLE_ID", articleId);
          // literal replacement so titles containing '$' or '\' are inserted as is, with the
          // characters that would end or break the attribute value escaped
          xml = xml.replace("UNINVERTED_TITLE", unTitle.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"));
          // '&' is escaped first so the entities produced for '<' and '"' are not escaped again;
          // for example, a"b&c becomes a&quot;b&amp;c.
          xml = xml.replace("URL_TITLE", urlTitle.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"));
          xml = xml.replaceAll("ARTICLE_TYPE_ID", articleTypeId);
          return new XmlElement(identifier, xml);
        }
      } else {
        return null;
      }

    } catch (SQLException e) {
      _LOG.error("SQLException thrown while obtaining article title xml", e);
      // The exception is logged and rethrown unchanged, as the throws clause declares.
      throw e;
    } finally {
      // Close failures, including those on a result set or statement that was never created, are
      // ignored so they do not replace the return value or the rethrown exception.
      try {
        rs.close();
      } catch (Exception e) {
      }
      try {
        stmt.close();
      } catch (Exception e) {
      }
    }

  }
}
