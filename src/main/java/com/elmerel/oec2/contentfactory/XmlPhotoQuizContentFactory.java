package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.PhotoQuizContentIdentifier;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.apache.log4j.Category;

/**
 * Retrieves the xml for a photo quiz, based on the input of a {@link Date}.
 * The quiz used is the latest one published on or before that date.
 * The xml has the form below:
 * <pre>
 *  &lt;photoQuiz&gt;
 *  &lt;photoQuestion&gt;&lt;/photoQuestion&gt;
 *  &lt;asset&gt;
 *  &lt;id&gt;&lt;/id&gt;
 *  &lt;height&gt;&lt;/height&gt;
 *  &lt;width&gt;&lt;/width&gt;
 *  &lt;caption&gt;&lt;/caption&gt;
 *  &lt;renditionType&gt;&lt;/renditionType&gt;
 *  &lt;/asset&gt;
 *  &lt;assembly id='' width='' height='' filename='' /&gt;
 *  &lt;/photoQuiz&gt;
 * </pre>
 */
public class XmlPhotoQuizContentFactory extends BaseDatabaseContentFactory implements ContentIdentifierFilter {


	/**
	 * Instantiates a new instance of {@link XmlPhotoQuizContentFactory},
	 * using the database url specified in the application config file.
	 */
	public XmlPhotoQuizContentFactory() {
		this(OecConfigurator.getInstance().getOecDbURL());
	}


	/**
	 * Instantiates a new instance of {@link XmlPhotoQuizContentFactory}
	 *
	 * @param connectString - a String containing the link to the database
	 */
	public XmlPhotoQuizContentFactory(String connectString) {
		super(connectString);
	}


	/**
	 * Implementation of {@link ContentFactory#getContentElement(Connection, ContentIdentifier)}.
	 * @see ContentFactory#getContentElement(Connection, ContentIdentifier)
	 */
	public ContentElement getContentElement(Connection conn, ContentIdentifier id)
		throws ContentFactoryException {
		ContentElement result = null;
		// Any other identifier type throws ClassCastException here, so callers should first check
		// accept().
		PhotoQuizContentIdentifier pi = (PhotoQuizContentIdentifier)id;
		result = getPhotoQuizXml(conn, pi);
		return result;
	}


	/**
	 * Accepts {@link PhotoQuizContentIdentifier} objects
	 */
	public boolean accept(ContentIdentifier id) {
		// instanceof is false for null, so a null identifier is rejected.
		return  (id instanceof PhotoQuizContentIdentifier);
	}

	/**
	 * Builds the photo quiz document. Only the first row is used, which is the latest quiz
	 * published on or before the identifier's date. With no such row the result is the header and
	 * an empty photoQuiz element, never null.
	 */
	public XmlElement getPhotoQuizXml(Connection conn, PhotoQuizContentIdentifier identifier)
		throws ContentFactoryException {
			PreparedStatement stmt = null;
			ResultSet   rs = null;
			StringBuffer    xmlBuf = new StringBuffer();
			Date date = identifier.getDate();

			// add xml header information
			xmlBuf.append("<?xml version=\"1.0\"?>\n");
			xmlBuf.append("<!DOCTYPE article [\n");
			xmlBuf.append("<!ENTITY % oecdefault SYSTEM \"http://www.reference.example/entities/oec/default\">\n"); 
			xmlBuf.append("%oecdefault;");
			xmlBuf.append("<!ENTITY elipsis \"<charfont font='dialog' char='&#8230;'/>\">");
			xmlBuf.append("]>\n");
			xmlBuf.append("<photoQuiz>\n");

			// -1 means no quiz row was read. The assembly lookup below runs only for a positive
			// id, so a stored id of zero or less also skips it.
			int assemblyId = -1;
			try {
				stmt = conn.prepareStatement(
							"SELECT publish_date, mini_thumb_id, assembly_id, photo_question, width, height, thumbnail_caption "
							+ " FROM photo_quiz p, oecx_mini_thumb om, oecx_xml_assembly ox "
							+ " WHERE p.mini_thumb_id = om.binary_id AND p.assembly_id = ox.xml_assembly_id "
							+ " AND om.rendition_type = " + PHOTO_QUIZ_THUMB_ID
							+ "  AND publish_date <= ? "
							+ " ORDER BY publish_date desc"
				);
				stmt.setDate(1, new java.sql.Date(date.getTime()));
				rs = stmt.executeQuery();
				// ORDER BY publish_date desc puts the most recent eligible quiz first, so one
				// next() is enough.
				if (rs.next()) {
					xmlBuf.append("<photoQuestion>");
					// A null question or caption is appended as the text "null".
					xmlBuf.append(rs.getString("photo_question"));
					xmlBuf.append("</photoQuestion>\n");
					xmlBuf.append("<asset>\n<id>");
					xmlBuf.append(rs.getInt("mini_thumb_id"));	
					xmlBuf.append("</id>\n<height>");
					xmlBuf.append(rs.getInt("height"));	
					xmlBuf.append("</height>\n<width>");
					xmlBuf.append(rs.getInt("width"));	
					xmlBuf.append("</width>\n<caption>");
					xmlBuf.append(rs.getString("thumbnail_caption"));	
					xmlBuf.append("</caption>\n");	
					// This is the same constant the query filters on, so it always equals the
					// row's rendition type.
					xmlBuf.append("<renditionType>" + PHOTO_QUIZ_THUMB_ID + "</renditionType>\n");
					xmlBuf.append("</asset>\n");
					// Read last and kept for the second query. It is the link between the quiz and
					// its assembly.
					assemblyId = rs.getInt("assembly_id");
				}
			} catch (SQLException sqle) {
				_log.error("Error photo question for date " + date);
				throw new ContentFactoryException("sql exception in XmlPhotoQuizContentFactory "
																					+ "retrieving " + identifier, sqle);
			} // end of try-catch
			finally {
					if (rs != null) {
						try {
							rs.close();
						} catch (Exception ex) {}
					}
					if (stmt != null) {
						try {
							stmt.close();
						} catch (Exception ex) {}
					}
			} // end of finally



			// The first statement and result set are already closed by the finally above, so the
			// same variables are reused here.
			if (assemblyId > 0) {
				try {
          stmt = conn.prepareStatement(
                        "SELECT width, height, filename "
                        + " FROM oecx_xml_assembly oxa, oecx_xml_assembly_def oxd, oecx_binary ob "
                        + " WHERE oxa.xml_assembly_id = oxd.xml_assembly_id "
                        + " AND oxd.binary_id = ob.binary_id "
														+ " AND oxa.xml_assembly_id = ?"
				);
														stmt.setInt(1, assemblyId);
														rs = stmt.executeQuery();
														// Only the first returned row is used, and the query
														// has no ORDER BY. With no row, no assembly element
														// is written.
														if (rs.next()) {
														xmlBuf.append("<assembly id='");
														xmlBuf.append(assemblyId);
														xmlBuf.append("' width='");
														xmlBuf.append(rs.getInt("width"));
														xmlBuf.append("' height='");
														xmlBuf.append(rs.getInt("height"));
														xmlBuf.append("' filename='");
														xmlBuf.append(String.valueOf(rs.getString("filename"))
																.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;"));
														xmlBuf.append("' />\n");
														}
							} catch (SQLException sqle) {
														// Both queries log the same message, so the logged
														// stack trace is what shows which query failed.
														_log.error("Error photo question for date " + date);
														throw new ContentFactoryException("sql exception in XmlPhotoQuizContentFactory "
																							+ "retrieving " + identifier, sqle);
							} // end of try-catch
				finally {
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception ex) {}
				  }
				  if (stmt != null) {
					try {
							stmt.close();
					} catch (Exception ex) {}
				  }
			  } // end of finally
			}

			// add closing tags
	xmlBuf.append("</photoQuiz>\n");

	//generate XmlElement with information
	return new XmlElement(identifier, xmlBuf.toString());
	}

// rendition type of the photo quiz thumbnails
 private static final int PHOTO_QUIZ_THUMB_ID = 28;

 // log4j 
 private static final Category _log = Category.getInstance(XmlPhotoQuizContentFactory.class);
}
