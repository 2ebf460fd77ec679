/*
 * Loads an article's metadata from a single query that joins the article row with its top-level
 * toc row, the one whose parent toc id is null. Five columns go straight into an
 * ArticleMetaDataElement. The toc row's XML clob is read into a string and wrapped in an XML
 * prolog and an <article> root. That text is then SAX-parsed with a TitleVariantHandler, and the
 * handler's result becomes the element's title variants. accept admits only
 * ArticleMetaDataIdentifier, which is what the cast in getContentElement depends on. The
 * connection handed to getContentElement is closed before it returns.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.entities.BritannicaEntityResolver;
import com.elmerel.oec2.TitleVariantHandler;
import com.elmerel.oec2.element.ArticleMetaDataElement;
import com.elmerel.oec2.identifier.ArticleMetaDataIdentifier;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Category;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ArticleMetaDataContentFactory extends BaseDatabaseContentFactory
						 implements ContentIdentifierFilter {

  private static final Category _log = Category.getInstance(ArticleMetaDataContentFactory.class);

  // top-level toc entry of the article only
  private static final String SQL_SELECT_META_DATA =
    "SELECT a.article_type_id, a.word_count, a.xml_title, a.xlevel, " +
    "a.sort_title, t.xml_content " +
    "FROM oecx_article a, oecx_toc t " +
    "WHERE a.article_id = ? and a.article_id = t.article_id " +
    "and t.prnt_toc_id is null";

  public ArticleMetaDataContentFactory () {
  }

  public ArticleMetaDataContentFactory (String connectString) {
    super(connectString);
  }

  public ContentElement getContentElement (Connection conn,
					   ContentIdentifier id)
 throws ContentFactoryException {
    // The cast holds only for identifiers that accept approved; any other type raises
    // ClassCastException here.
    return getArticleMetaData(conn, (ArticleMetaDataIdentifier)id);
  }

  public boolean accept (ContentIdentifier id) {
    return ((id instanceof ArticleMetaDataIdentifier) ? true : false);
  }

  private ArticleMetaDataElement getArticleMetaData (Connection conn,
						 ArticleMetaDataIdentifier identifier)
      throws ContentFactoryException {

    // The element is built before the query, so when no row matches, the method returns an element
    // holding only the identifier rather than null.
    ArticleMetaDataElement element = new ArticleMetaDataElement(identifier);

    PreparedStatement stmt = null;
    ResultSet rset = null;

    int articleId = identifier.getArticleId();
    if (_log.isDebugEnabled()){
			_log.debug("articleid :" + articleId);
		}
    try {

      stmt = conn.prepareStatement(SQL_SELECT_META_DATA);
      stmt.setInt(1, articleId);
      rset = stmt.executeQuery();

      // Only the first row is read; any further top-level toc rows for the same article are
      // ignored.
      if (rset.next()) {

	// Columns are read by position, matching the SELECT order: type id, word count, xml title,
	// level, sort title, and then the toc XML clob in column 6.
	element.setArticleTypeId (rset.getInt(1));
	element.setWordCount(rset.getInt(2));
	element.setXmlTitle(rset.getString(3));
	element.setXlevel(rset.getInt(4));
	element.setSortTitle(rset.getString(5));

	Clob clob = rset.getClob(6);
	// Parsing failures surface from titleVariants as ContentFactoryException, which passes through
	// this method's SQLException handler unchanged.
	element.setTitleVariants(titleVariants(clob));

      } else {
        _log.warn("No article meta element for article id: " + articleId);
      }

    } catch (SQLException sqle) {
      _log.error ("Error retrieving article meta data for articleId = " +
           articleId);
      // The SQLException is kept as the cause, and the identifier is put in the message.
      throw new ContentFactoryException ("sql exception in " +
            "TocNodeContentFactory retrieving " + identifier, sqle);
    } finally {
      try{
        stmt.close();
      } catch (Exception e) {
	// ignored
      }
      // The caller's connection is closed here too, so it cannot be reused after this call; close
      // errors are swallowed so they never replace the result or the original exception.
      try{
	conn.close();
      } catch (Exception e) {
	// ignored
      }
    }
    return element;
  }

  /**
   * Any failure in reading, wrapping or parsing the clob, whether I/O, SQL, parser setup or SAX,
   * is logged and rethrown as ContentFactoryException.
   */
  private ArrayList titleVariants (Clob clob) throws ContentFactoryException{
    try {
      String validXML;
      validXML = constructValidXML(clob);

      InputSource xmlSource = new InputSource(new StringReader(validXML));
      SAXParserFactory factory = SAXParserFactory.newInstance();
			      
      SAXParser parser = factory.newSAXParser();

      // A handler per parse, since the handler keeps the state of the parse it serves.
      TitleVariantHandler handler = new TitleVariantHandler();

      XMLReader reader = parser.getXMLReader();

      reader.setContentHandler(handler);
      // Entity references in the clob depend on the external entity set named in the DOCTYPE, and
      // BritannicaEntityResolver is what resolves that system id during the parse.
      reader.setEntityResolver(new BritannicaEntityResolver());

      reader.parse(xmlSource);

      // The result is read only after parse returns, because the handler gathers it from the parse
      // callbacks.
      return handler.parseTitleVariant();

    } catch (Exception e) {
      _log.error("encountered Exception in titleVariants", e);
      throw new ContentFactoryException(e);
    }
  }

  private String constructValidXML(Clob clob)
      throws IOException, SQLException {

    //because the body clob does not contain an xml declaration and root
    //we construct a string buffer containing a valid xml
    StringBuffer xmlDeclaration = new StringBuffer();

    xmlDeclaration.append("<?xml version=\"1.0\"?>\n");
    xmlDeclaration.append("<!DOCTYPE article [\n");
    xmlDeclaration.append("<!ENTITY % oecdefault SYSTEM \"http://www.elmerel.com/entities/oec/default\">\n");
    xmlDeclaration.append("%oecdefault;\n");
    xmlDeclaration.append("]>");

    // Only the prolog is logged, since the root and body are appended afterwards.
    if (_log.isDebugEnabled()){
			_log.debug("\n\n------------xml declaration:" + xmlDeclaration.toString());
		}

    // The clob carries no root of its own, and a well-formed document needs exactly one; the root
    // is named article to match the DOCTYPE name.
    xmlDeclaration.append("<article>");
    xmlDeclaration.append(readClob(clob));
    xmlDeclaration.append("</article>");

    return xmlDeclaration.toString();
  }

  private String readClob(Clob clob) throws IOException, SQLException {

    Reader characterStream = clob.getCharacterStream();
    StringWriter stringWriter = new StringWriter();

    try {
      // Characters are copied one at a time until read returns -1 at end of stream, and the
      // finally closes the stream even if a read fails.
      int theChar = characterStream.read();

      while (theChar != -1) {
        stringWriter.write(theChar);
        theChar = characterStream.read();
      }
    } finally {
      characterStream.close();
    }

    return stringWriter.toString();
  }
}
