/*
 * Reads an index entry's stored topic-map links from the database and wraps them in an
 * article_topic_map element. getTopicMapXml runs two queries on the caller's connection. One sums
 * subject-term content to decide whether to add a "Subject Browse" topic type. The other reads the
 * entry's article id, TOC id and topic-map CLOB. If the CLOB is present it is wrapped and Subject
 * Browse is spliced in. If it is absent but Subject Browse has content, ids come from Lookups and
 * a minimal map is built. Otherwise null is returned.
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
import com.elmerel.oec2.identifier.TopicMapLinksIdentifier;
import com.elmerel.oec2.sql.Lookups;

import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class XmlTopicMapLinksContentFactory extends BaseDatabaseContentFactory implements ContentIdentifierFilter {

	private static final Category _log = Category.getInstance(XmlTopicMapLinksContentFactory.class.getName());
	  
	/**
	 * The no-argument form takes the database URL from the OecConfigurator singleton.
	 */
	public XmlTopicMapLinksContentFactory() {
		  this(OecConfigurator.getInstance().getOecDbURL());
	}

	public XmlTopicMapLinksContentFactory(String connectString) {
		  super(connectString);
	}

	public boolean accept(ContentIdentifier cid) {
		  return (cid != null) && (cid instanceof TopicMapLinksIdentifier);
	}

	public ContentElement getContentElement(Connection conn, ContentIdentifier cid) throws ContentFactoryException {
		  return getTopicMapXml(conn, cid);
	}

	/**
	 * Returns null when there is no index entry row, or when the CLOB is null and the count is not
	 * positive. SQL and IO errors are logged and rethrown wrapped in ContentFactoryException.
	 */
	public XmlElement getTopicMapXml(Connection conn, ContentIdentifier cid) throws ContentFactoryException {
		  XmlElement xml = null;
		  PreparedStatement pstmtSB = null;	// Subject Browse
		  ResultSet rsSB = null;
		  PreparedStatement pstmt = null;
		  ResultSet rs = null;
		  TopicMapLinksIdentifier topicMapLinksId = (TopicMapLinksIdentifier) cid;
		  int idxStructId = topicMapLinksId.getIdxStructId();
		  try {
				// -1 stays if the subject-browse query yields no row and is handled the same as
				// zero, meaning no Subject Browse.
				int count = -1;
				pstmtSB = conn.prepareStatement(SQL_TO_CHECK_FOR_SUBJECT_BROWSE);
				// Both placeholders get the same id: the first sits in the nested thesaurus
				// subquery and the second in the outer where clause.
				pstmtSB.setInt(1, idxStructId);
				pstmtSB.setInt(2, idxStructId);
	            rsSB = pstmtSB.executeQuery();
		  	   pstmt = conn.prepareStatement(SQL_GET_TOPIC_MAP_XML);
		  	   pstmt.setInt(1, idxStructId);
		  	   rs = pstmt.executeQuery();
               // JDBC getInt returns 0 for a SQL NULL sum, which is the case when no thesaurus
               // rows match.
               if (rsSB.next()) {
               		// > 0 means there is Subject Browse content
               		count = rsSB.getInt(1);
			   }
			   _log.debug("****************COUNT: [" + count + "]");
			   int articleId = 0;
			   int tocId = 0;
		  	   // Only the first matching index entry row is used.
		  	   if (rs.next()) {
		  	   	   articleId = rs.getInt(1);
		  	   	   tocId = rs.getInt(2);
		  	   	   boolean hasToc = Lookups.instance().hasTableOfContents(tocId);
		  	   	   // The ids are read by position and the CLOB by column name, so the select list
		  	   	   // order must stay article_id, toc_id.
		  	   	   Clob content = rs.getClob("xml_topic_map");
				   if ( content != null ) { //getting content
				   	   StringBuffer xmlContent = new StringBuffer();
				   	   
				   	   xmlContent.append("<article_topic_map");
					   xmlContent.append(" idxid=\"" + idxStructId + "\"");
		  	   		   // Zero ids are left out, so for idxid 5, articleId 0 and tocId 17 the tag
		  	   		   // opens as <article_topic_map idxid="5" tocId="17">.
		  	   		   if (articleId > 0) xmlContent.append(" articleId=\"" + articleId + "\"");
		  	   		   if (tocId > 0) xmlContent.append(" tocId=\"" + tocId + "\"");
		  	   		   if (hasToc) {
		  	   		   	   xmlContent.append(" hasToc=\"true\"");
		  	   	   	   } 
					   xmlContent.append(">"); 
					   // Add in Clob xml
					   Reader reader = content.getCharacterStream();
					   // The CLOB text goes in unchanged after the opening tag, and an IOException
					   // from reading it is wrapped below.
					   xmlContent.append(Util.consumeReader(reader));
					   
					   // If count > 0 then Add Subject Browse
					   if (count > 0) {
					   		// The splice point is the first "</types></topic_map>"; anything after
					   		// it is dropped and the closing tags are re-added, giving
					   		// "...<topicType name="A"/><topicType name="Subject
					   		// Browse"></topicType></types></topic_map>".
					   		if (xmlContent.indexOf("</types></topic_map>") > -1) {
					   			// there is topic_map content, save the closing topic_map types tags
					   			// so we can add the subject browse ltsl before closing it all down.
					   			StringBuffer xmlWithoutClosingtags = new StringBuffer(xmlContent.substring(0, xmlContent.indexOf("</types></topic_map>")));
					   			xmlWithoutClosingtags.append("<topicType name=\"Subject Browse\"></topicType>");
					   			xmlWithoutClosingtags.append("</types></topic_map>"); // now close up the closing tags.
					   			xmlContent = xmlWithoutClosingtags;
							} else { // no topic_map info so just add subject browse
								xmlContent.append("<topic_map><types><topicType name=\"Subject Browse\"></topicType>");
								xmlContent.append("</types></topic_map>");
							}	
					   }
					   xmlContent.append("</article_topic_map>");				   
					   xml = new XmlElement(cid, xmlContent.toString());	   
				   } else { 
				   	   // Without a CLOB the row's ids are not used; article id, TOC id and hasToc
				   	   // are all looked up again through Lookups from idxStructId.
				   	   if (count > 0) {
				   	   	  articleId = Lookups.instance().getArticleIdFromIdxStructId(idxStructId);
				   	   	  tocId = Lookups.instance().getTocIdForIdxStructId(idxStructId);
				   	   	  hasToc = Lookups.instance().hasTableOfContents(tocId);
					   	  StringBuffer xmlContent = new StringBuffer();
					   	  xmlContent.append("<article_topic_map");
					   	  xmlContent.append(" idxid=\"" + idxStructId + "\"");
		  	   		   	  if (articleId > 0) xmlContent.append(" articleId=\"" + articleId + "\"");
		  	   		   	  if (tocId > 0) xmlContent.append(" tocId=\"" + tocId + "\"");
		  	   		      if (hasToc) {
		  	   		   		  xmlContent.append(" hasToc=\"true\"");
		  	   	   	      }
						  xmlContent.append(">");
						  xmlContent.append("<topic_map><types><topicType name=\"Subject Browse\"></topicType>");
						  xmlContent.append("</types></topic_map></article_topic_map>");
						  xml = new XmlElement(cid, xmlContent.toString());	   					  
	       		   } // else no xmlContent / Clob nor Subject Browse data so don't show the links
                }
          }
		  } catch(SQLException e) {
			   _log.error("SQLException thrown while obtaining topic map xml", e);
			   throw new ContentFactoryException(e);
		  } catch(IOException e) {
			   _log.error("IOException thrown while obtaining topic map xml", e);
			   throw new ContentFactoryException(e);		  	
		  } finally {
			   // Each close has its own try, so a failure, or a null handle left by an earlier
			   // exception, does not stop the remaining closes.
			   try { rs.close(); } catch (Exception e) {}
			   try { pstmt.close(); } catch (Exception e) {}
			   try { rsSB.close(); } catch (Exception e) {}
			   try { pstmtSB.close(); } catch (Exception e) {}
		  }
		  return xml;
	}

	/**
	 * One row per idx_struct_id is expected, and the column order here is relied on by the
	 * positional getInt calls.
	 */
	private static final String SQL_GET_TOPIC_MAP_XML = 
		"select article_id, toc_id, xml_topic_map from oecx_index_entry where " +
		"idx_struct_id = ?";

    // Sums the associated subject term content for the index entry, so count > 0 means Subject Browse is available
    private static final String SQL_TO_CHECK_FOR_SUBJECT_BROWSE =
            "select sum(NVL(a.has_nt_content, 0) + " + // NTs
                        "NVL(a.has_rt_content, 0) + " + // RTs
                        "NVL((select article_id from oecx_imars_title where target_association_id = 0 and idx_struct_id = " +
                                // The article that the imars_title for this subject maps to
                                "(select idx_struct_id from oecx_imars_thesaurus where pptec_source = 'headword' and pptec_id = 4 and idx_struct_id = ?)" +
                          "),0)) count " +
            "from oecx_imars_thesaurus a, oecx_imars_title b " +
            "where a.hd_wd_id = b.hd_wd_id " +
            "and a.pptec_source = 'headword' " +
            "and b.target_association_id = 0 " +
            "and a.idx_struct_id = ?";
}
