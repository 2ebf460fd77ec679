package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.QuoteAuthorResultIdentifier;

import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 * Retrieves the xml for a quote author results, based on the input of a {@link QuoteAuthorResultIdentifier}.
 * The toc content of each quote by the author is wrapped in an
 * &lt;author id="..."&gt; element.
 */
public class XmlQuoteAuthorResultContentFactory extends BaseDatabaseContentFactory implements ContentIdentifierFilter  {


	/**
	 * Instantiates a new instance of {@link XmlQuoteAuthorResultContentFactory},
	 * using the database url specified in the application config file.
	 */
	public XmlQuoteAuthorResultContentFactory() {
		this(OecConfigurator.getInstance().getOecDbURL());
	}


	/**
	 * Instantiates a new instance of {@link XmlQuoteAuthorResultContentFactory}
	 *
	 * @param connectString - a String containing the link to the database
	 */
	public XmlQuoteAuthorResultContentFactory(String connectString) {
		super(connectString);
	}

	/**
	 * instanceof is false for null, so a null identifier is rejected.
	 */
	public boolean accept(ContentIdentifier cid) {
		return (cid instanceof QuoteAuthorResultIdentifier);
	}

	/**
	 * Wraps the concatenated xml_content of every toc linked to the author through
	 * oecx_quote_lookups in one author element. The query has no ORDER BY, so quote order is
	 * whatever the database returns.
	 */
	public ContentElement getContentElement(Connection conn, ContentIdentifier cid)
		throws ContentFactoryException {

			PreparedStatement pstmt = null;
			ResultSet rs = null;
			// Any other identifier type throws ClassCastException before the try, so callers
			// should check accept() first.
			QuoteAuthorResultIdentifier id = (QuoteAuthorResultIdentifier) cid;
			try {
				pstmt = conn.prepareStatement(SQL_GET_XML);
				pstmt.setInt(1, id.getQuoteAuthorId());
				rs = pstmt.executeQuery();

				StringBuffer buffer = new StringBuffer();
				buffer.append("<?xml version=\"1.0\" ?>\n");
				buffer.append("<!DOCTYPE index_browse [\n");
				buffer.append("<!ENTITY % default.oec.entities SYSTEM \"http://www.reference.example/entities/oec/default\">\n");
				buffer.append("%default.oec.entities;\n");
				buffer.append("]>\n");
				// The id comes from the identifier, not from the rows, so it is written even when
				// the author has no quotes.
				buffer.append("<author id=\"").append(String.valueOf(id.getQuoteAuthorId())).append("\">\n");

				while(rs.next()) {

					Clob clob = rs.getClob(1);
					Reader r = clob.getCharacterStream();
					// A one-char buffer. append(char[]) adds the whole array, which is exactly the
					// single character read.
					char[] c = new char[1];
					try {
						while (r.read(c) != -1) {
							buffer.append(c);
						}
					} finally {
						r.close();
					}
				}
				buffer.append("</author>");
				return new XmlElement(id, buffer.toString());
			} catch (IOException iox) {
				_log.error("IOException thrown while reading clob", iox);
				// Unlike the other factories here, the cause is chained into the thrown exception.
				throw new ContentFactoryException(iox);
			} catch (SQLException e) {
				_log.error("SQLException thrown while obtaining toc clobs for quote author result xml", e);
				throw new ContentFactoryException(e);
			} finally {
				try { rs.close(); } catch (Exception ex) {}
				try { pstmt.close(); } catch (Exception ex) {}
			}
	}

	private static final String SQL_GET_XML =
		"SELECT t.xml_content FROM oecx_quote_lookups ql, oecx_toc t where ql.quote_author_id = ? AND ql.quote_toc_id = t.toc_id";

	// log4j
	private static final Category _log = Category.getInstance(XmlQuoteAuthorResultContentFactory.class.getName());
}
