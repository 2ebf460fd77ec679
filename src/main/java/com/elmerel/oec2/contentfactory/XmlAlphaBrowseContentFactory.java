/*
 * Builds an XML alphalist of up to 50 alphabetical browse entries for an AlphaBrowseIdentifier,
 * from the oecx_alpha and oecx_article tables on the connection it is given. getContentElement
 * passes the identifier to getAlphaBrowseXml, which picks one of four queries by whether a
 * positive sequence id is present and by browse direction. Forward rows are written as they are
 * read. Backward rows arrive in descending seq, so they are stacked as AlphaBean holders and
 * popped through the Stack overload and getXml to come out ascending. The connection is closed
 * before the method returns or throws.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.io.CharacterFilterFactory;
import com.elmerel.io.SimpleRange;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.AlphaBrowseIdentifier;
import com.elmerel.oec2.sql.Lookups;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Stack;

import org.apache.log4j.Category;

public class XmlAlphaBrowseContentFactory
    extends BaseDatabaseContentFactory
    implements ContentIdentifierFilter
{

	/**
	 * Holds one backward row's five columns as strings until the stack is unwound; the fields
	 * start null and are set only through the setters.
	 */
	private class AlphaBean {
		private String seq = null;
		private String articleId = null;
		private String browseTitle = null;
		private String sortTitle = null;
		private String uninvertedTitle = null;
		
		private AlphaBean() {}
		
		private String getSeq() {
			return seq;
		}
		private String getArticleId() {
			return articleId;			
		}
		private String getBrowseTitle() {
			return browseTitle;			
		}
		private String getSortTitle() {
			return sortTitle;			
		}
		private String getUninvertedTitle() {
			return uninvertedTitle;
		}
		
		private void setArticleId(String id) {
			articleId = id;
		}		
		
		private void setSeq(String number) {
			seq = number;
		}
		private void setBrowseTitle(String title) {
			browseTitle = title;
		}
		private void setSortTitle(String title) {
			sortTitle = title;
		}
		private void setUninvertedTitle(String title) {
			uninvertedTitle = title;
		}
	}
	
    private static final Category _log = 
        Category.getInstance(XmlAlphaBrowseContentFactory.class);
        
    /**
     * Uses the OEC database URL from the configurator singleton as the connect string for the base
     * factory.
     */
    public XmlAlphaBrowseContentFactory() 
    {
        this(OecConfigurator.getInstance().getOecDbURL());
    }
    
    public XmlAlphaBrowseContentFactory(String connectString) 
    {
        super(connectString);
    }   
    
    /**
     * Casts without checking, so it relies on accept having passed the identifier; the connection
     * is closed by the call it delegates to.
     */
    public ContentElement getContentElement(
            Connection conn, ContentIdentifier id) 
        throws ContentFactoryException 
    {
        ContentElement result = null;
        
        AlphaBrowseIdentifier abid = (AlphaBrowseIdentifier) id;        
        result = getAlphaBrowseXml(conn, abid);
        
        return result;
    }
    
    public boolean accept(ContentIdentifier id) 
    {
        return (id != null && (id instanceof AlphaBrowseIdentifier));    
    }
    
	/**
	 * SQL errors are logged and rethrown as ContentFactoryException naming the identifier; the
	 * statement and the passed connection are closed on every path, so the caller cannot reuse the
	 * connection.
	 */
	private XmlElement getAlphaBrowseXml(Connection conn, AlphaBrowseIdentifier identifier) 
		throws ContentFactoryException {
		
		// Search queries select by sort_title starting from the key, and seq queries select by
		// sequence id; each ends at article_type_id so the type clause can be appended below.
		StringBuffer alpha_search_next = new StringBuffer("select a.article_id, seq, browse_title, a.sort_title, url_title from oecx_alpha");
		alpha_search_next.append(" a, oecx_article b where a.article_id = b.article_id and a.sort_title >= ? ");
		alpha_search_next.append(" and a.article_type_id  ");
		
		StringBuffer alpha_search_prev = new StringBuffer("select a.article_id, seq, browse_title, a.sort_title, url_title from oecx_alpha");
		alpha_search_prev.append(" a, oecx_article b where a.article_id = b.article_id and ");
		alpha_search_prev.append(" '!' <= a.sort_title and a.sort_title <= ? ");
		alpha_search_prev.append(" and a.article_type_id ");

		StringBuffer alpha_seq_next = new StringBuffer("select a.article_id, seq, browse_title, a.sort_title, url_title from oecx_alpha");
		alpha_seq_next.append(" a, oecx_article b where a.article_id = b.article_id and seq >= ");
		alpha_seq_next.append(" ? ");
		alpha_seq_next.append(" and a.article_type_id  ");

		StringBuffer alpha_seq_prev = new StringBuffer("select a.article_id, seq, browse_title, a.sort_title, url_title from oecx_alpha");
		alpha_seq_prev.append(" a, oecx_article b where a.article_id = b.article_id and seq > 0 and seq <= ? ");		
		alpha_seq_prev.append(" and a.article_type_id  ");

		XmlElement element = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuffer xmlBuf = new StringBuffer("");
		
		// Exactly two ids become an IN list, and any other length uses only the first: {3, 7}
		// appends "in (3,7)", {3} appends "=3"; the same clause goes on all four queries.
		int[] idRange = identifier.getArticleTypeIdRange();
		if (idRange.length == 2) {
			alpha_search_next.append("in ").append("(").append(idRange[0]).append(",").append(idRange[1]).append(")");
			alpha_search_prev.append("in ").append("(").append(idRange[0]).append(",").append(idRange[1]).append(")");
			alpha_seq_next.append("in ").append("(").append(idRange[0]).append(",").append(idRange[1]).append(")");
			alpha_seq_prev.append("in ").append("(").append(idRange[0]).append(",").append(idRange[1]).append(")");			
		}
		else {
			alpha_search_next.append("=").append(idRange[0]);
			alpha_search_prev.append("=").append(idRange[0]);
			alpha_seq_next.append("=").append(idRange[0]);			
			alpha_seq_prev.append("=").append(idRange[0]);						
		}
		
		// Next queries sort by seq ascending and prev queries descending, so either way the rows
		// nearest the starting point come first and are the ones kept by the 50-row cap.
		alpha_search_next.append(" order by seq");
		alpha_search_prev.append(" order by seq DESC");
		alpha_seq_next.append(" order by seq");
		alpha_seq_prev.append(" order by seq DESC");		
		
		/**
		 * Implementers should use a PreparedStatement
		 * to take advantage of cursor reuse and efficiency
		 * in computing and caching query plans
		 */

		Integer sequenceId = identifier.getSequenceId();
		boolean browseDirectionIsForward = identifier.getBrowseDirectionIsForward();
		String alphaKey = identifier.getAlphaKey();
		// A missing or empty key starts the browse at "a"; if getting or applying the ASCII filter
		// throws, the unfiltered key is kept.
		if (alphaKey == null || alphaKey.length() == 0)
			alphaKey = "a";
		try {
			alphaKey = CharacterFilterFactory.getInstance()
					.getCharacterFilter(CharacterFilterFactory.ASCII, SimpleRange.ASCII_RANGE)
					.filterCharacters(alphaKey);
		} catch (Exception e) {};

		if (_log.isDebugEnabled())
			_log.debug(new StringBuffer("Browse direction is forward:").append(browseDirectionIsForward).toString());

		// A null, zero or negative sequence id selects the sort_title queries, bound to the
		// lowercased key ("Apple" is bound as "apple"); a positive id selects the seq queries,
		// bound to that id.
		try {

			//
			//  decide what queries to execute
			//
			if ((sequenceId == null) || sequenceId.intValue() < 1) {
				// use alpha search criteria
				if (browseDirectionIsForward) {
					stmt = conn.prepareStatement(alpha_search_next.toString());
				}
				else {
					stmt = conn.prepareStatement(alpha_search_prev.toString(),
						ResultSet.TYPE_SCROLL_INSENSITIVE,
	                    ResultSet.CONCUR_READ_ONLY);
				}//if


				if (_log.isDebugEnabled())
					_log.debug(new StringBuffer().append("SequenceId is null or < 1: ").append(sequenceId).toString());
				stmt.setString(1, alphaKey.toLowerCase());
			}//if
            else {
				if (browseDirectionIsForward) {
					if (_log.isDebugEnabled()) _log.debug("Running ALPHA_SEQ_NEXT");
					stmt = conn.prepareStatement(alpha_seq_next.toString());
				}
				else {
					if (_log.isDebugEnabled()) _log.debug("Running ALPHA_SEQ_PREV");
					stmt = conn.prepareStatement(alpha_seq_prev.toString());
				}//if

				// use alpha sequence id criteria
				stmt.setInt(1, sequenceId.intValue());

				if (_log.isDebugEnabled())
					_log.debug(new StringBuffer("SequenceId is: ").append(sequenceId).toString());
			}//if


			//
			//  run the queries
			//
			rset = stmt.executeQuery();

			//
			//  build the xml that renderer uses
			//
			xmlBuf.append("<?xml version=\"1.0\"?>\n");
			// The internal DTD subset declares and expands a parameter entity for an external
			// file, so entity references defined there can be resolved when the document is
			// parsed.
			xmlBuf.append("<!DOCTYPE article [\n");
			xmlBuf.append("<!ENTITY % default.oec.entities SYSTEM \"file:///apps/tomcat/resource/oecents.ent\">\n");
			xmlBuf.append("%default.oec.entities;\n");
			xmlBuf.append("]>\n");
			xmlBuf.append("<alphalist>");
			// magicHackCounter caps each loop at 50 rows; any further rows in the result set are
			// not used.
			int magicHackCounter = 0;
			String sortTitle = null;
			String xmlAlphaKey = null;
			if (browseDirectionIsForward) {
				while (rset.next() && magicHackCounter < 50) {

					xmlBuf.append("<alphaNode>");
					xmlBuf.append("<xmltitle tocId=\"");
					// tocId comes from the Lookups singleton using column 1 parsed as an int; a
					// non-numeric article id throws NumberFormatException, which this method does
					// not catch.
					xmlBuf.append(Lookups.instance().getLevel0TocIdFromArticleId(Integer.parseInt(rset.getString(1))));
					xmlBuf.append("\" seq=\"");
					xmlBuf.append(rset.getString(2));
					xmlBuf.append("\" alphaKey=\"");
					sortTitle = rset.getString(4);
					if (sortTitle != null)
					{
						// alphaKey is the sort title's first character lowercased, so "Zebra"
						// gives "z"; a double quote, which would end the attribute value, or a
						// null title gives "a".
						xmlAlphaKey = sortTitle.substring(0,1).toLowerCase();
						if (xmlAlphaKey.equals("\""))
                        {
							xmlAlphaKey = "a";
                        }
                    }
					else
					{
						xmlAlphaKey = "a";
                    }

					xmlBuf.append(xmlAlphaKey);
					xmlBuf.append("\">");
					// Browse title and uninverted title, columns 3 and 5, are inserted as they
					// come from the database, without XML escaping.
					xmlBuf.append(rset.getString(3));
					xmlBuf.append("</xmltitle>\n");

					xmlBuf.append("<uninvertedTitle>");
					xmlBuf.append(rset.getString(5));
					xmlBuf.append("</uninvertedTitle>");
					xmlBuf.append("</alphaNode>");

					magicHackCounter++;
				}
			}
			else {
				// build a list of beans and use a stack to reverse the order of the list           
				Stack stack = new Stack();
				AlphaBean bean = null;
				 // Rows arrive in descending seq, so the first row read, the one nearest the
				 // starting point, ends up at the bottom of the stack.
				 while (rset.next() && magicHackCounter < 50) {
					bean = new AlphaBean();
					bean.setArticleId(rset.getString(1));
					bean.setSeq(rset.getString(2));
					bean.setBrowseTitle(rset.getString(3));
					bean.setSortTitle(rset.getString(4));
					bean.setUninvertedTitle(rset.getString(5));
					
					stack.push(bean);
					magicHackCounter++;
					bean = null;
				 }//while 

				 // Popping reverses the stack, so the backward page is written in ascending seq
				 // just like a forward page.
				 xmlBuf.append(getAlphaBrowseXml(stack));
			}//if

			xmlBuf.append("</alphalist>");
			element = new XmlElement(identifier, xmlBuf.toString());
		}//try
		catch(SQLException sqle) {
			_log.error("Error retrieving nodes", sqle);
			throw new ContentFactoryException(new StringBuffer()
				.append("sql exception in XmlAlphaBrowseContentFactory retrieving ")
				.append(identifier).toString(), sqle);
		}//catch
		finally {
			try {
				// Close failures, including a statement that was never prepared, are ignored so
				// that the connection close still runs.
				stmt.close();
			}//try
			catch (Exception e) {}
			try {
				conn.close();
			}//try
			catch (Exception e) {}
		}//finally
		return element;
	}//getAlphaBrowseXml


	/**
	 * Pops every bean off the stack and returns the concatenated
	 * alphaNode xml, in the format required by the renderer:
	 *
	 * <alphaNode>
	 *   <xmltitle tocId="..." seq="..." alphaKey="...">browse title</xmltitle>
	 *   <uninvertedTitle>uninverted title</uninvertedTitle>
	 * </alphaNode>
	 */
	private String getAlphaBrowseXml(Stack stack) throws SQLException {
		StringBuffer xmlBuf = new StringBuffer();

		AlphaBean bean = null;
		Iterator iter = stack.iterator();
		
		while (iter.hasNext()) {
			// Each pop takes the row pushed last, so the rows come out in the reverse of the order
			// they were read.
			bean = (AlphaBean) stack.pop();
			xmlBuf.append(getXml(bean));            
		}
		
		return xmlBuf.toString();
	}

	/**
	 * Uses the same node layout as the forward loop, but puts the newline after </alphaNode>
	 * instead of after </xmltitle>. On a parse or lookup failure the error is logged and thrown,
	 * as in the forward loop, so no partial node is returned.
	 */
	private String getXml(AlphaBean bean) throws SQLException {
		//format is <alphaNode><xmltitle tocId="..." seq="..." alphaKey="...">TITLE</xmltitle>
		//            <uninvertedTitle>TITLE</uninvertedTitle>
		//          </alphaNode>            
		StringBuffer xmlBuf = new StringBuffer();
		String xmlAlphaKey = null;
		String sortTitle = null;
		try {
			xmlBuf.append("<alphaNode>");                
			xmlBuf.append("<xmltitle tocId=\"");
			// Same tocId lookup as the forward loop, here from the article id string saved in the
			// bean.
			xmlBuf.append(Lookups.instance().getLevel0TocIdFromArticleId(Integer.parseInt(bean.getArticleId())));
			xmlBuf.append("\" seq=\"");
			xmlBuf.append(bean.getSeq());
			xmlBuf.append("\" alphaKey=\"");
			sortTitle = bean.getSortTitle();
			if (sortTitle != null) {
				xmlAlphaKey = sortTitle.substring(0,1).toLowerCase();
				
				if (xmlAlphaKey.equals("\""))
					xmlAlphaKey = "a";
			}//if
			else
				xmlAlphaKey = "a";
			xmlBuf.append(xmlAlphaKey);
			xmlBuf.append("\">");
			xmlBuf.append(bean.getBrowseTitle());
			xmlBuf.append("</xmltitle>");
			xmlBuf.append("<uninvertedTitle>");
			xmlBuf.append(bean.getUninvertedTitle());
			xmlBuf.append("</uninvertedTitle>");
			xmlBuf.append("</alphaNode>\n");
        }//try
		catch (NumberFormatException nfe) {
			_log.error("NumberFormatException in XmlAlphaBrowseContentFactory.getXml", nfe);
			throw nfe;
		}//catch
		catch (SQLException sqle) {
			_log.error("SQLException in XmlAlphaBrowseContentFactory.getXml", sqle);
			throw sqle;
		}//catch
		
		if (_log.isDebugEnabled())
            _log.debug(new StringBuffer("REVERSE XML : ")
                        .append(xmlBuf.toString())
						.toString());
		
		return xmlBuf.toString();
	}

}//XmlAlphaBrowseContentFactory
