package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.QuoteAuthorAlphaBrowseIdentifier;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 * Retrieves the XML of an alphanumeric listing of quote authors,
 * based on the input of a {@link QuoteAuthorAlphaBrowseIdentifier}.
 */
 public class XmlQuoteAuthorBrowseContentFactory extends BaseDatabaseContentFactory implements
				ContentIdentifierFilter {

	 /**
		* Instantiates a new instance of an {@link XmlQuoteAuthorBrowseContentFactory},
		* using the database url specified in the application config file.
		*/
	 public XmlQuoteAuthorBrowseContentFactory() {
		 this(OecConfigurator.getInstance().getOecDbURL());
	 }


	 /**
		* Instantiates a new instance of an {@link XmlQuoteAuthorBrowseContentFactory}.
		*
		* @param connectString - a String containing the link to the database
		*/
	 public XmlQuoteAuthorBrowseContentFactory(String connectString) {
		 super(connectString);
	 }


	 /**
		* Accepts {@link QuoteAuthorAlphaBrowseIdentifier} objects
		*/
	 public boolean accept(ContentIdentifier id) {
		 return (id != null && (id instanceof QuoteAuthorAlphaBrowseIdentifier));
	 }

	 /**
		* Fetches XML for a author browse listing identified by the given
		* {@link QuoteAuthorAlphaBrowseIdentifier} using the supplied
		* {@link Connection} to the database.
		*/
	 public ContentElement getContentElement(Connection conn, ContentIdentifier id) throws ContentFactoryException {
		 // Any other identifier type throws ClassCastException, so callers should check accept()
		 // first.
		 QuoteAuthorAlphaBrowseIdentifier qaId = (QuoteAuthorAlphaBrowseIdentifier)id;
		 return getAuthorBrowseXml(conn, qaId);
	 }

	 /** Builds XML for the given identifier using the supplied
		* {@link Connection}. */
	 private XmlElement getAuthorBrowseXml(Connection conn, QuoteAuthorAlphaBrowseIdentifier identifier)
			throws ContentFactoryException {
		 PreparedStatement ps = null;
		 ResultSet rs = null;

		 try {
			 StringBuffer xml = new StringBuffer(XML_HEADER);
			 ps = conn.prepareStatement(AUTHOR_AND_COUNT_SQL);
			 // The key is lowercased and given a trailing "%" to make a prefix match on
			 // sort_title. For example, key "Ab" binds "ab%". An empty key binds "%" and matches
			 // every author.
			 ps.setString(1, identifier.getAlphaKey().toLowerCase().concat("%"));
			 rs = ps.executeQuery();

			 // One author element per row in sort_title order. No matching rows leaves an empty
			 // quoteAuthors element.
			 while (rs.next()) {
				 // author id, number of quote entries and author name
				 xml.append("<author authorId=\"");
				 // Columns are read by position: 1 is the id, 3 is the quote count and 2 is the
				 // display name. The select list order must stay as it is.
				 xml.append(rs.getString(1));
				 xml.append("\" numArticles=\"");
				 // The subquery counts the author's OECX_QUOTE_LOOKUPS rows, giving 0 for an
				 // author with none.
				 xml.append(rs.getInt(3));
				 xml.append("\">");
				 xml.append(rs.getString(2));
				 xml.append("</author>\n");
			 }

			 xml.append(XML_FOOTER);
			 // The return sits inside try, so finally still closes the result set and statement.
			 return new XmlElement(identifier, xml.toString());

		 } catch (SQLException se) {
			 _LOG.error("SQL exception building Quote author browse XML:", se);
			 // The cause is not attached here. Details are only in the log line above.
			 throw new ContentFactoryException("SQL exception building quote author browse XML");
		 } finally {
			 try { rs.close(); } catch(Exception ex) {}
			 try { ps.close(); } catch(Exception ex) {}
		 }
	 }

	 //build query to select author id, author name from the authors that start with the key, plus the count of articles each one has
	 private static final String AUTHOR_AND_COUNT_SQL = "select a.quote_author_id, a.browse_title, (select count(*) from OECX_QUOTE_LOOKUPS b where a.quote_author_id = b.quote_author_id) "
			+ " from oecx_quote_author a "
			+ "where a.sort_title like ? order by a.SORT_TITLE";

	 /**
	  * Built once when the class loads and shared by every call.
	  */
	 private static final String XML_HEADER = new StringBuffer()
			.append("<?xml version=\"1.0\"?>\n")
			.append("<!DOCTYPE article [\n")
			.append("<!ENTITY % default.oec.entities SYSTEM \"http://www.reference.example/entities/oec/default\">\n")
			.append("%default.oec.entities;\n]>\n")
			.append("<quoteAuthors>\n")
			.toString();

	 private static final String XML_FOOTER = new StringBuffer().append("</quoteAuthors>").toString();

	 private static final Category _LOG = Category.getInstance(XmlQuoteAuthorBrowseContentFactory.class);
 }
