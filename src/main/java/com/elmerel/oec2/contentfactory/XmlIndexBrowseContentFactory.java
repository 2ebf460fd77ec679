/*
 * Builds one page of index entries as XML for browsing. getContentElement hands off to
 * getIndexBrowseResultXml, which first makes sure the table-wide minimum and maximum seq_nbr are
 * cached in static fields. It then runs one of three queries: from a search term, or the next or
 * previous page from a sequence number. Each row becomes an index_entry. The root element carries
 * min_seq and max_seq, so a page can be placed within the whole range. The connection is left open
 * for the caller.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.XmlIndexBrowseContentIdentifier;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class XmlIndexBrowseContentFactory 
	extends BaseDatabaseContentFactory 
	implements ContentIdentifierFilter {
	
	// The Index Browse List query, starting at the first term at or after the search term
	private static final String SQL_GET_INDEX_BROWSE_LIST_FROM_SEARCH_TERM = 
		"select /*+ FIRST_ROWS */ a.seq_nbr, a.idx_struct_id, a.term_sgml, a.ident_sgml, a.term_search, " +
                     "NVL(c.idx_struct_id, 0) alt_idx_struct_id, c.term_sgml alt_term_sgml, c.ident_sgml alt_ident_sgml " +
                     "from oecx_imars_title a, oecx_index_entry b, oecx_imars_title c, oecx_index_entry d " +
                     "where a.idx_struct_id = b.idx_struct_id AND a.post = 1 AND REPLACE(b.has_content, 0, NVL(d.has_content, 0)) >0 " +
		     "and a.element_id = c.hd_wd_id(+) AND c.element_id(+) = 0 AND c.post(+) = 1 and c.idx_struct_id = d.idx_struct_id(+) " +
		     "and a.seq_nbr >= ( " +
                     "SELECT  min(seq_nbr)  " +
                     "FROM oecx_imars_title " +
                     "WHERE  term_search = ( " +
                     "SELECT  min(term_search) " +
                     "FROM oecx_imars_title  " +
                     "where term_search >= ?)) " +
		     "ORDER BY a.seq_nbr";
	
	// The Next Index Browse List query
	private static final String SQL_GET_NEXT_INDEX_BROWSE_LIST_FROM_SEQNBR = 
		"SELECT * FROM (  SELECT /*+ FIRST_ROWS */ a.seq_nbr, a.idx_struct_id, a.term_sgml, a.ident_sgml, a.term_search, " +
	        "NVL(c.idx_struct_id, 0) alt_idx_struct_id, c.term_sgml alt_term_sgml, c.ident_sgml alt_ident_sgml " + 
             	"FROM oecx_imars_title a, oecx_index_entry b, oecx_imars_title c, oecx_index_entry d " + 
             	"WHERE a.idx_struct_id = b.idx_struct_id AND a.post = 1 AND REPLACE(b.has_content, 0, NVL(d.has_content, 0)) >0 " + 
               	"AND a.element_id = c.hd_wd_id(+) AND c.element_id(+) = 0 AND c.post(+) = 1 and c.idx_struct_id = d.idx_struct_id(+) " +
		"AND a.seq_nbr >= ? ORDER BY a.seq_nbr ) WHERE ROWNUM <= ? ORDER BY ROWNUM ";
		
	// The Previous Index Browse List query
	private static final String SQL_GET_PREVIOUS_INDEX_BROWSE_LIST_FROM_SEQNBR = 
		"SELECT * FROM (  SELECT /*+ FIRST_ROWS */ a.seq_nbr, a.idx_struct_id, a.term_sgml, a.ident_sgml, a.term_search, " +
		"NVL(c.idx_struct_id, 0) alt_idx_struct_id, c.term_sgml alt_term_sgml, c.ident_sgml alt_ident_sgml " +
		"FROM oecx_imars_title a, oecx_index_entry b, oecx_imars_title c, oecx_index_entry d " +
		"WHERE a.idx_struct_id = b.idx_struct_id AND a.post = 1 AND REPLACE(b.has_content, 0, NVL(d.has_content, 0)) >0 " +
		"AND a.element_id = c.hd_wd_id(+) AND c.element_id(+) = 0 AND c.post(+) = 1 and c.idx_struct_id = d.idx_struct_id(+) " +
		"AND a.seq_nbr <= ? ORDER BY a.seq_nbr DESC) WHERE ROWNUM <= ? ORDER BY ROWNUM DESC";
	
	// The query to return the max min sequence number in the table OECX_IMARS_TITLE
	private static final String SQL_GET_MIN_MAX_SEQNBR = "select min(seq_nbr), max(seq_nbr) from oecx_imars_title";
	
	public XmlIndexBrowseContentFactory() {
		this(OecConfigurator.getInstance().getOecDbURL());
	}
	
	
	public XmlIndexBrowseContentFactory(String connectString) {
		super(connectString);
	}
	
	
	/**
	 * Only XmlIndexBrowseContentIdentifier instances pass; null fails the instanceof test.
	 */
	public boolean accept(ContentIdentifier cid) {
		return (cid instanceof XmlIndexBrowseContentIdentifier);
	}
	
	
	public ContentElement getContentElement(
		Connection conn,
		ContentIdentifier cid)
		throws ContentFactoryException {
		return getIndexBrowseResultXml(conn, cid);
	}
	
	/**
	 * The min/max query runs until it succeeds once, and the result is then shared by all
	 * instances. On an empty table the aggregates are NULL, getInt reads them as 0, and the flag
	 * is still set.
	 */
	private void setMinMaxSequenceNumber(Connection conn) throws SQLException{
		
		if(!_minMaxSeqNumberSet){
			PreparedStatement ps = null;
			ResultSet rs = null;
			try{
				ps = conn.prepareStatement(SQL_GET_MIN_MAX_SEQNBR);
				rs = ps.executeQuery();
				if(rs.next()){
					setMinSequenceNumber(rs.getInt(1));
					setMaxSequenceNumber(rs.getInt(2));
					_minMaxSeqNumberSet = true;
				}
			} finally {
				// Close errors are ignored so that they do not hide a result or an earlier
				// exception.
				try	{ ps.close(); } catch (Exception e) {}
				try	{ rs.close(); } catch (Exception e) {}
			}		
		}
	}
	
	private void setMinSequenceNumber(int min){
		_minSequenceNumber = min;
	}
	
	private int getMinSequenceNumber(){
		return _minSequenceNumber;
	}
	
	private void setMaxSequenceNumber(int max){
		_maxSequenceNumber = max;
	}
	
	private int getMaxSequenceNumber(){
		return _maxSequenceNumber;
	}
	
	/**
	 * Takes the identifier associated with this object and builds the XMLElement
	 * containing XML for that result.
	 * @param conn a valid database Connection.
	 * @param cid a ContentIdentifier unique to this xml factory.
	 * @return ContentElement an XmlElement for the specified cid.
	 * @throws ContentFactoryException if the ContentElement construction fails.
	 */
	private XmlElement getIndexBrowseResultXml(Connection conn, ContentIdentifier cid)
		throws ContentFactoryException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		XmlIndexBrowseContentIdentifier id = (XmlIndexBrowseContentIdentifier)cid;
		try {
			
			setMinMaxSequenceNumber(conn);
			
			// With no search term and no positive sequence number, the identifier itself is
			// changed to search from "a".
			if(id.getSearchQuery()== null && id.getSequenceNumber() <= 0){
				id.setSearchQuery("a");
			}			
			
			// The search-term query finds the smallest term_search at or after the term, then the
			// lowest seq_nbr with that term, and returns every qualifying entry from that point
			// on. For example, for "cat" it might start at the first "catalog" row.
			if(id.getSearchQuery() != null){
				pstmt = conn.prepareStatement(SQL_GET_INDEX_BROWSE_LIST_FROM_SEARCH_TERM);
				pstmt.setString(1, id.getSearchQuery());
				
			}else{
				// "p" pages backward: entries with seq_nbr at or below the number, limited by
				// ROWNUM and flipped back to ascending order. Any other value pages forward. A
				// null pageDir throws NullPointerException.
				if(id.getPageDir().equals("p")){
					pstmt = conn.prepareStatement(SQL_GET_PREVIOUS_INDEX_BROWSE_LIST_FROM_SEQNBR);
				}else{
					pstmt = conn.prepareStatement(SQL_GET_NEXT_INDEX_BROWSE_LIST_FROM_SEQNBR);
				}
				// Both page queries include the starting seq_nbr itself. With 500 and maxRow 20,
				// backward returns the 20 qualifying entries up to 500, in ascending order.
				pstmt.setInt(1, id.getSequenceNumber());
				pstmt.setInt(2, id.getMaxRow());				
			}
			
			rs = pstmt.executeQuery();
			int cnt = 0;
			StringBuffer buffer = new StringBuffer();
			buffer.append("<?xml version=\"1.0\" ?>\n");
			buffer.append("<!DOCTYPE index_browse [\n");
			buffer.append("<!ENTITY % default.oec.entities SYSTEM \"http://www.reference-works.example/entities/oec/default\">\n");
			buffer.append("%default.oec.entities;\n");
			buffer.append("]>\n");
			buffer.append("<index_browse");
			buffer.append(" min_seq=\"");
			buffer.append(getMinSequenceNumber());
			buffer.append("\" ");
			buffer.append("max_seq=\"");
			buffer.append(getMaxSequenceNumber());
			buffer.append("\">\n");
			// The cnt check limits the search-term query, which has no ROWNUM cap of its own.
			while(rs.next() && cnt < id.getMaxRow()) {
				buffer.append("<index_entry>\n");
				buffer.append("<idxid>");
				// Column 6 is 0 when no alternate title was joined. A positive value replaces the
				// primary id in idxid and adds indexAltTitle from column 7.
				int altIdxStructId = rs.getInt(6);
				if (altIdxStructId > 0) {
					buffer.append(altIdxStructId);
				} else {
					buffer.append(rs.getInt(2));
				}
				buffer.append("</idxid>\n");
				buffer.append("<jumpToKey>");
				// The first character of term_search becomes the jump key. An empty or null
				// term_search throws.
				buffer.append(rs.getString(5).substring(0,1));
				buffer.append("</jumpToKey>\n");
				buffer.append("<sequence_number>");
				buffer.append(rs.getInt(1));
				buffer.append("</sequence_number>\n");
				if (altIdxStructId > 0) {
					buffer.append("<indexAltTitle>\n");
					buffer.append(rs.getString(7)); // write the alternate term
					buffer.append("</indexAltTitle>\n");
				}
				// The term is followed by its ident in parentheses when one exists, so "Paris" and
				// "France" give "Paris (France)". Both are appended unescaped, as markup.
				StringBuffer entry = new StringBuffer();
				entry.append(rs.getString(3));
				
				if (rs.getString(4) != null) {
					entry.append(" ").append("(");
					entry.append(rs.getString(4)).append(")");
				}
				buffer.append("<index>\n");
				buffer.append(entry.toString());
				buffer.append("</index>\n");
				buffer.append("</index_entry>\n");
				cnt++;
			} // end while
			buffer.append("</index_browse>");
			return new XmlElement(id, buffer.toString());
		} catch(SQLException e) {
			_log.error("SQLException thrown while obtaining topic map xml", e);
			throw new ContentFactoryException(e);
		} finally {
			// The result set is closed before its statement. The connection is not closed here.
			try	{ rs.close(); } catch (Exception e) {}
			try {	pstmt.close(); } catch (Exception e) {}			
		}				
	}
	
	
	private static final Category _log = Category.getInstance(XmlIndexBrowseContentFactory.class.getName());
	
	/**
	 * These are static, so every instance shares the values cached by the first successful load.
	 */
	private static int _minSequenceNumber;
	private static int _maxSequenceNumber;
	// Volatile and set after min and max, so a thread that sees it set also sees both values.
	private static volatile boolean _minMaxSeqNumberSet = false;
    }
