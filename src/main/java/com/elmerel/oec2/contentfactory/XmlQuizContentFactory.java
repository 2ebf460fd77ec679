package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.QuizIdentifier;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 * Retrieves the xml for a quiz, based on the input of an article id.
 * The article id needs to be a quiz
 */
public class XmlQuizContentFactory extends BaseDatabaseContentFactory implements ContentIdentifierFilter {


	/**
	 * Instantiates a new instance of {@link XmlQuizContentFactory},
	 * using the database url specified in the application config file.
	 */
	public XmlQuizContentFactory() {
		this(OecConfigurator.getInstance().getOecDbURL());
	}


	/**
	 * Instantiates a new instance of {@link XmlQuizContentFactory}
	 *
	 * @param connectString - a String containing the link to the database
	 */
	public XmlQuizContentFactory(String connectString) {
		super(connectString);
	}


	/**
	 * Implementation of {@link ContentFactory#getContentElement(Connection, ContentIdentifier)}.
	 * @see ContentFactory#getContentElement(Connection, ContentIdentifier)
	 */
	public ContentElement getContentElement(Connection conn, ContentIdentifier id)
		throws ContentFactoryException {
		ContentElement result = null;
		QuizIdentifier qid = (QuizIdentifier)id;
		result = getQuizXml(conn, qid);
		return result;
	}


	/**
	 * Accepts {@link QuizIdentifier} objects
	 */
	public boolean accept(ContentIdentifier id) {
		return  (id != null && id instanceof QuizIdentifier);
	}

	/**
	 * Builds a quiz element holding a title and one toc element per row, in seq_nbr order. Rows
	 * exist only when the article's article_type_id is 78. Otherwise the result is just the header
	 * and footer.
	 */
	private XmlElement getQuizXml(Connection conn, QuizIdentifier identifier)
		throws ContentFactoryException
  {
    XmlElement element = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    StringBuffer xml = new StringBuffer();

    // add xml header information
    xml.append(XML_HEADER);

    try {
      ps = conn.prepareStatement(QUIZ_SQL);
      ps.setInt(1, identifier.getArticleId());
      rs = ps.executeQuery();

      int  toc_id = 0;
      int toc_level = 0;
      String xml_content = null;

      int count = 1;


      while (rs.next()) {
        // the title is taken from the first row
        if (count == 1) {
          // Every row joins to the same article, so xml_title is identical on each row. Writing it
          // once keeps a single title element ahead of the tocs.
          xml.append( "<title><titltxt>" + rs.getString(4 ) + "</titltxt></title>");
        }
        toc_id = rs.getInt(1);
        toc_level = rs.getInt(2);

        // the toc content is stored as a clob
        xml_content = clobToString(rs.getClob(3));

        // The clob content is inserted as raw markup inside the toc element.
        xml.append( "<toc toc_id=\"" + toc_id + "\" toc_level=\"" + toc_level + "\">" );
        xml.append( xml_content);
        xml.append( "</toc>" );

        count++;
      }


    } catch (SQLException se) {
      _log.error("SQL Error in building XML:" + se.getMessage(), se);
      // Only the message travels with the thrown exception. The full stack trace is in the log
      // line above.
      throw new ContentFactoryException("SQL error in building XML: " + se.getMessage() );

    } catch ( IOException iox ) {
      _log.error("IOException in fetching clob:" + iox.getMessage(), iox);
      throw new ContentFactoryException("SQL error in building XML: " + iox.getMessage() );


    } finally {
      try {
        rs.close();
      } catch (Exception ex) {}
      try {
        ps.close();
      } catch (Exception ex) {}
    } // end of finally


    xml.append(XML_FOOTER);
    element = new XmlElement(identifier, xml.toString());

    return element;
  }


  protected void setTestMode(boolean mode) {
    _isTestMode = mode;
  }

private boolean _isTestMode = false;

// xml and SQL constants
private static final String XML_HEADER = "<?xml version=\"1.0\"?>\n<!DOCTYPE article [\n<!ENTITY % default.oec.entities SYSTEM \"http://www.reference.example/entities/oec/default\">\n%default.oec.entities;\n]><quiz>\n";

/**
 * Closes the quiz element opened at the end of XML_HEADER.
 */
private static final String XML_FOOTER = "</quiz>";

/**
 * getQuizXml reads these columns by position 1 to 4, so changing the select list order breaks it.
 */
private static final String QUIZ_SQL = "select t.toc_id, t.toc_level, t.xml_content, a.xml_title from oecx_toc t, oecx_article a where a.article_type_id = 78 and a.article_id = ? and a.article_id = t.article_id order by seq_nbr";

 // log4j 
 private static final Category _log = Category.getInstance(XmlQuizContentFactory.class.getName());
}
