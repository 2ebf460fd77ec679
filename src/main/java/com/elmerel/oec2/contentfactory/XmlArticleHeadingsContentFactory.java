package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.ArticleHeadingIdentifier;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 * gets article headings contents, which are the navigation nodes in the Tree of Contents
 * from a given node up through its ancestors.
 */
public class XmlArticleHeadingsContentFactory
    extends BaseDatabaseContentFactory
    implements ContentIdentifierFilter {


  /**
   * Nodes are read one at a time, starting at the given node and moving up through each parent, so
   * headings come out nearest node first.
   */
  private static final Category _log =
    Category.getInstance(XmlArticleHeadingsContentFactory.class);
  /**
   * get article headings xml SQL.
   */
  private static final String GET_ARTICLE_HEADINGS =
    "select toc_level,prnt_toc_id,xml_title from oecx_toc where toc_id = ? and toc_level > 0";

  /**
   * Uses the OEC database url from the configuration.
   */
  public XmlArticleHeadingsContentFactory() {
    this(OecConfigurator.getInstance().getOecDbURL());
  }

  /**
   *
   * @param dbUrl url of OEC database.
   */
  public XmlArticleHeadingsContentFactory(final String dbUrl) {
    super(dbUrl);
  }

  /**
   * gets article headings (the TOC node and its ancestor nodes).
   * @param conn database connection
   * @param id identifier
   * @return ContentElement containing data
   * @throws ContentFactoryException
   */
  public ContentElement getContentElement(final Connection conn,
                                          final ContentIdentifier id)
      throws ContentFactoryException {
    ContentElement result = null;
    // The cast fails for any other identifier type, so callers are expected to check accept()
    // first.
    ArticleHeadingIdentifier ahid = (ArticleHeadingIdentifier) id;
    result = getArticleHeadingsXml(conn, ahid);
    return result;
  }

  /**
   * Determines if the ContentFactory can accept a particular
   * ContentIdentifer.
   * @param id ContentIdentifier to check
   * @return TRUE if the ContentFactory can accept this ContentIdentifer
   */
  public boolean accept(final ContentIdentifier id) {
    return (id != null) && (id instanceof ArticleHeadingIdentifier);
  }

  /**
   * Builds heading xml for the identified TOC node by walking up its parent chain.
   * @param conn database connection, closed when done.
   * @param identifier identifies the starting TOC node.
   * @return xml element with the headings.
   * @throws ContentFactoryException headings could not be read.
   */
  private XmlElement getArticleHeadingsXml(final Connection conn,
                                           final ArticleHeadingIdentifier
                                           identifier)
      throws ContentFactoryException {
    XmlElement element = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      // One prepared statement serves the whole walk up the tree; only the bound toc id changes
      // between queries.
      stmt = conn.prepareStatement(GET_ARTICLE_HEADINGS);
      stmt.setInt(1, identifier.get_tocId());
      rs = stmt.executeQuery();
      StringBuffer buffer = new StringBuffer();
      buffer.append("<headingElements>\n");
      int level = 0;
      int parentTocId = 0;
      String xmlTitle = "";
      // The walk ends when a query returns no row. Because the SQL filters on toc_level > 0, that
      // happens at a level 0 parent or at a missing parent id.
      while (rs.next()) {
        xmlTitle = rs.getString("xml_title");
        level = rs.getInt("toc_level");
        parentTocId = rs.getInt("prnt_toc_id");
        // A node with a null title still moves the walk to its parent, but it adds no heading.
        if (xmlTitle != null) {
          buffer.append("<heading>\n");
          buffer.append("<level>");
          buffer.append(level);
          buffer.append("</level>\n");
          buffer.append("<xmlTitle>");
          // The title is appended without escaping, so stored titles must already be well-formed
          // XML.
          buffer.append(xmlTitle);
          buffer.append("</xmlTitle>\n");
          buffer.append("</heading>\n");
        }
        if (level >= 1) {
          // The current result set is closed before the same statement is executed again for the
          // parent id.
          rs.close();
          stmt.setInt(1, parentTocId);
          rs = stmt.executeQuery();
        } else if (level == 1) {
          break;
        }
      }
      buffer.append("</headingElements>\n");
      element = new XmlElement(identifier, buffer.toString());
      if (_log.isDebugEnabled()) {
        _log.debug(new StringBuffer().append("breadcrumb xml:").
                   append(buffer.toString()).toString());
      }
    } catch (SQLException sqle) {
      _log.error("Error retrieving data", sqle);
      throw new ContentFactoryException(new StringBuffer().
                                        append("sql exception in " +
          "XmlArticleHeadingsContentFactory retrieving ").append(identifier).
                                        toString(), sqle);
    } finally {
      try {
        // Catching Exception also swallows the NullPointerException raised when preparing or
        // executing failed and rs or stmt is still null. The connection is closed on every path,
        // so the caller must not use it again.
        rs.close();
      } catch (Exception ex0) {
        // ignore
      }
      try {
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
