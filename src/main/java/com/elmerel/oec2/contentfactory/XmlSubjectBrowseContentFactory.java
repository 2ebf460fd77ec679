/*
 * Builds one subject-browse XML document for a subject id by running three queries on the caller's
 * connection, in a fixed order. The current-term query comes first and yields the browse id that
 * seeds the narrower-term query, so the order of those two steps cannot change. The broader-term
 * section sits in between and depends only on the subject id. Results are appended to one buffer
 * between a shared header and footer and wrapped in an XmlElement. SQL failures become
 * ContentFactoryException; the connection itself is not closed here.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.SubjectBrowseIdentifier;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;
import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
 * Returns subject browse data as an XML GI.
 */
public class XmlSubjectBrowseContentFactory 
  extends BaseDatabaseContentFactory
  implements ContentIdentifierFilter {

	private boolean _isTestMode = false;

    /**
     * Selects the subject's headword browse rows. By position, column 1 is browse_id, 2 hd_wd_id,
     * 3 term_sgml, 4 the idx_struct_id of an index entry with content, 5 toc_id, 6 article_id and
     * 7 that entry's index_size. getSubjectBrowseXml reads these by index, so reordering the
     * select list changes the output.
     */
    private static final String CURRENT_TERM_SQL =      
            "select b.browse_id, b.hd_wd_id, term_sgml, (select ie.idx_struct_id from oecx_index_entry ie where ie.idx_struct_id = b.idx_struct_id and ie.has_content > 0), toc_id, article_id, (select ie.index_size from oecx_index_entry ie where ie.idx_struct_id = b.idx_struct_id and ie.has_content > 0)" +
            "from oecx_imars_title t, oecx_imars_browse b " +
            "where b.hd_wd_id = ? " +
            "and b.hd_wd_id = t.hd_wd_id " + 
            "and t.target_association_id < 10  " +             
            "and pptec_source = 'headword'";
               
    /**
     * Finds subjects whose thesaurus or launcher rows point at the given subject as a narrower
     * term (LNT, NT or 2NT), so those subjects are its broader terms. Rows are ordered by term and
     * then hd_wd_id, which keeps repeated rows for one subject adjacent for the de-duplication
     * loop.
     */
    private static final String BROADER_SUBJECT_SQL  =
            "SELECT /*+ RULE */ " +
            "b.term_sgml, " +
            "b.ident_sgml, " + 
            "b.article_id, " +
            "b.toc_id, " +
            "a.hook_id, " + 
            "REPLACE(REPLACE(REPLACE(a.target_association_id, 'LNT', 'LBT'), '2NT','2BT'), 'NT', 'BT') || ': target' target_association_id, " +
            "a.pptec_id pptec_id, " + 
            "a.pptec_source, " +
            "b.term_search, " +
            "a.hd_wd_id hd_wd_id " + 
            "FROM oecx_imars_browse a, oecx_imars_title b " +
            "WHERE a.pptec_source in ('thesaurus', 'launcher') " + 
            " AND a.hd_wd_id = b.hd_wd_id " + 
            " AND b.target_association_id < 10 " + 
            " AND a.target_association_id IN('LNT', 'NT', '2NT') " + 
            " AND a.target_hd_wd_id = ? " + 
            "ORDER BY b.term_sgml, a.hd_wd_id";
            
    /**
     * Takes the same browse id twice. The first branch walks the browse tree down from that row
     * through prnt_browse_id, with rownum recording the walk order. The second adds RT rows whose
     * target is that row's headword, fixed at rn 0 so they sort first. The outer join to title
     * keeps launcher rows, plus rows with target_pptec_id 4 and an article that are RT or from the
     * thesaurus.
     */
    private static final String NARROWER_SUBJECT_SQL  =
            "SELECT browse_id, prnt_browse_id, target_hd_wd_id, facet_text, term_sgml, " +
            "narrow.target_idx_struct_id, article_id, toc_id " +
            "FROM oecx_imars_title title, (" +
            "SELECT rownum rn, level lvl, a.browse_id, a.prnt_browse_id, a.target_hd_wd_id, a.facet_text, a.target_idx_struct_id, " +
            "a.target_association_id, a.pptec_source, a.target_pptec_id " + 
            "FROM oecx_imars_browse a WHERE pptec_source IN ('thesaurus','launcher') START WITH browse_id = ? CONNECT BY PRIOR browse_id = prnt_browse_id " +
            "UNION " +
            "SELECT 0 rn, 2 lvl, a.browse_id, a.prnt_browse_id, a.hd_wd_id, a.facet_text, a.idx_struct_id, a.target_association_id, a.pptec_source, a.target_pptec_id " +
            "FROM oecx_imars_browse a WHERE target_association_id = 'RT' AND target_hd_wd_id IN (SELECT hd_wd_id FROM oecx_imars_browse WHERE browse_id = ?)" +
            ") narrow " +
            "WHERE title.hd_wd_id(+) = narrow.target_hd_wd_id " + 
            "AND title.target_association_id(+) < 10 " + 
            "AND (narrow.pptec_source = 'launcher' OR " +
            "(narrow.target_pptec_id = 4 " + 
            "AND title.article_id > 0 " + 
            "AND (narrow.target_association_id = 'RT' OR narrow.pptec_source = 'thesaurus'))) " + 
            "ORDER BY narrow.rn";

    /**
     * The DOCTYPE declares a parameter entity for an external file and references it at once, so
     * that file's declarations become part of the internal subset. Without this, entity references
     * in the appended term text would be undefined to a validating parser.
     */
    private static final String XML_HEADER = 
    "<?xml version=\"1.0\"?>\n" +
    "<!DOCTYPE article [\n" +
    "<!ENTITY % default.oec.entities SYSTEM \"file:///apps/tomcat/resource/oecents.ent\">\n" +
    "%default.oec.entities;\n" +
    "]>\n" +
    "<subjectBrowseNode>\n";
    
    private static final String XML_FOOTER = "</subjectBrowseNode>";
    
    private static final Category _log = 
            Category.getInstance(XmlSubjectBrowseContentFactory.class.getName());
          
    /**
     * Creates an XmlSubjectBrowseContentFactory using the database connect string
     * from the default {@link OecConfigurator}.
     */
    public XmlSubjectBrowseContentFactory() {
        this(OecConfigurator.getInstance().getOecDbURL());
    }

    
    /**
     * Creates an XmlSubjectBrowseContentFactory using the specified connect string.
     *
     * @param connectString the database connect string
     */
    public XmlSubjectBrowseContentFactory(String connectString)  {
        super(connectString);
    }


    /**
     * @see com.elmerel.contentfactory.ContentFactory#getContentElement(Connection, ContentIdentifier)
     */
    public ContentElement getContentElement(Connection conn,
            ContentIdentifier id) throws ContentFactoryException {

        ContentElement result = null;
        // Throws ClassCastException for any identifier that accept would reject.
        SubjectBrowseIdentifier subid = (SubjectBrowseIdentifier) id;
        result = getSubjectBrowseXml(conn, subid);
        return result;
    }


    /**
     * Returns true if the specified identifier is a <code>SubjectBrowseIdentifier</code>.
     *
     * @param id the identifier to check
     * @see com.elmerel.contentfactory.ContentIdentifierFilter#accept(ContentIdentifier)
     */
    public boolean accept(ContentIdentifier id) {
        boolean result = false;
        // The null test is redundant, because instanceof is already false for null.
        if (id != null && id instanceof SubjectBrowseIdentifier) {
            result = true;
        }
        return result;
    }
    
    
    /**
     * Returns the XML representation for the specified ID.
     *
     * @param conn the DB Connection to perform the queries
     * @param identifier the identifier of the subject to be retrieved
     */
    private XmlElement getSubjectBrowseXml(Connection conn, SubjectBrowseIdentifier identifier) 
        throws ContentFactoryException {
        
        XmlElement element = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        StringBuffer xml = new StringBuffer();
        // Non-zero means a facet element has been opened and not yet closed.
        int currentFacetGroupId = 0;
        String facetText = null;
        int facetId = 0;
        // Holds the browse_id of the last current-term row. It stays 0 when no row matches, and
        // the narrower query then starts from browse id 0.
        int currentBrowseId = 0;

        try {
                        
            xml.append(XML_HEADER);
            xml.append("<currentTerm>");
            
            try {
                ps = conn.prepareStatement(CURRENT_TERM_SQL);
                ps.setInt(1, identifier.getSubjectId());
                rs = ps.executeQuery();
                while (rs.next()) {
                    // If several headword rows match, each gets a term element, but only the last
                    // row's browse_id is kept.
                    currentBrowseId = rs.getInt(1);
                    xml.append("<term subjectId=\"");
                    xml.append(rs.getInt(2));
                    xml.append("\" tocId=\"");
                    xml.append(rs.getInt(5));
                    xml.append("\" indexSize=\"");
                    xml.append(rs.getInt(7));
                    xml.append("\" title=\"");
                    xml.append(rs.getString(3));
                    xml.append("\" indexId=\"");
                    // JDBC getInt returns 0 for SQL NULL, so a subject with no index entry that
                    // has content gets indexId="0". Column 7 behaves the same way for indexSize.
                    xml.append(rs.getInt(4));
                    xml.append("\">");
                    xml.append(rs.getString(3));
                    xml.append("</term>\n");
                }
            } finally { 
                // rs is null if prepareStatement or executeQuery threw. The resulting
                // NullPointerException is swallowed, so only the original SQLException propagates.
                try { rs.close(); } catch (Exception e) {} 
                try { ps.close(); } catch (Exception e) {} 
            }
            
            xml.append("</currentTerm>\n");
            
            // Starts at -1 so the first row is always written, since a hd_wd_id equal to -1 is not
            // expected.
            int prevSubId = -1;
            int currentSubId = 0;

            xml.append("<broaderTerms>\n");
            try {
                ps = conn.prepareStatement(BROADER_SUBJECT_SQL);
                ps.setInt(1, identifier.getSubjectId());
                rs = ps.executeQuery();
                while (rs.next()) {
                    currentSubId = rs.getInt("hd_wd_id");
                    // Skips a row when its subject equals the previous row's subject. For hd_wd_id
                    // values 12, 12, 15 this writes two term elements, 12 and 15.
                    if (currentSubId != prevSubId) {
                        xml.append("<term subjectId=\"");
                        xml.append(rs.getString("hd_wd_id"));
                        xml.append("\" tocId=\"");
                        xml.append(rs.getString("toc_id"));
                        xml.append("\" indexId=\"");
                        xml.append(rs.getString("hook_id"));
                        xml.append("\">");
                        xml.append(rs.getString("term_sgml"));
                        xml.append("</term>\n");
                    }
                    prevSubId = currentSubId;
                }
            } finally { 
                try { rs.close(); } catch (Exception e) {} 
                try { ps.close(); } catch (Exception e) {} 
            }
            xml.append("</broaderTerms>\n");
            xml.append("<narrowerTerms>\n");
            try {
                ps = conn.prepareStatement(NARROWER_SUBJECT_SQL);
                // Both placeholders get the same browse id: one starts the tree walk and one finds
                // the RT rows for that row's headword.
                ps.setInt(1, currentBrowseId); 
                ps.setInt(2, currentBrowseId); 
                rs = ps.executeQuery();
                // Reset here so that de-duplication in this section ignores the last broader
                // subject.
                prevSubId = -1;
                currentSubId = 0;
                while (rs.next()) {
                    facetText = rs.getString("facet_text");
                    facetId = rs.getInt("prnt_browse_id");
                    
                    // A row with facet text starts a new group, so any facet still open is closed
                    // first. Facets are therefore siblings, never nested.
                    if (currentFacetGroupId > 0 && facetText != null) {
                        xml.append("</facet>\n");
                        currentFacetGroupId = 0;
                    } 
                    
                    if (facetText != null) {
						// Collapse doubled single quotes in facet names.
						if (facetText.indexOf("''") != -1) {
							try {
								// Replaces every doubled quote with a single one, so a facet text
								// of O''Brien becomes O'Brien.
								RE regexp = new RE("''");
								facetText = regexp.subst(facetText, "\'");
							} catch (RESyntaxException resx) {
								// no point in doing anything - just dont mess with the facet, push out what we have
							}
						}
						
                        // The facet's own browse_id becomes its id attribute and marks it as open.
                        // Term rows that follow in rn order are written inside it until the next
                        // facet row or the end.
                        currentFacetGroupId = rs.getInt("browse_id");
                        xml.append("<facet title=\"");
                        xml.append(facetText);
                        xml.append("\" id=\"");
                        xml.append(currentFacetGroupId);
                        xml.append("\">\n");
                    } else {
		                // For example, rows in the order facet(10), term 5, term 5, term 6,
		                // facet(20), term 7 produce facet 10 holding terms 5 and 6, then facet 20
		                // holding term 7. prevSubId is not reset when a facet starts.
		                currentSubId = rs.getInt("target_hd_wd_id");
		                if (currentSubId != prevSubId) {
		                    xml.append("<term subjectId=\"");
		                    xml.append(rs.getString("target_hd_wd_id"));
		                    xml.append("\" tocId=\"");
		                    xml.append(rs.getString("toc_id"));
		                    xml.append("\" indexId=\"");
		                    xml.append(rs.getString("target_idx_struct_id"));
		                    xml.append("\">");
		                    xml.append(rs.getString("term_sgml"));
		                    xml.append("</term>\n");
		                }
		                prevSubId = currentSubId;
                    }
                }
            } finally { 
                try { rs.close(); } catch (Exception e) {}
                try { ps.close(); } catch (Exception e) {}
            }
            // Closes the last facet, which no later facet row closed inside the loop.
            if (currentFacetGroupId > 0) {
                xml.append("</facet>\n");
            }
            xml.append("</narrowerTerms>\n");
            xml.append(XML_FOOTER);
            
            // The document is only wrapped once all three sections and the footer have been
            // appended. A failure part way through discards the partial buffer.
            element = new XmlElement(identifier, xml.toString());
            return element;
        

        } catch (SQLException se) {

            // Only the message text is passed on, so the SQLException is not attached as the cause
            // of the new exception.
            _log.error("SQL Error in building XML:" + se.getMessage(), se);
            throw new ContentFactoryException("SQL error in building XML: "
                    + se.getMessage());
        }
        
                
    }
    
    
    /**
     * For test purposes only!  Returns a sample subject browse XML document.
     * 
     * @return an example XML segment
     */
    private XmlElement getExampleElement(ContentIdentifier identifier) {
        // Returns a fixed document with the same element layout as getSubjectBrowseXml, without
        // using the database. Its facets carry titles but no id attributes.
        XmlElement element = null;
        StringBuffer buf = new StringBuffer(0);

        buf.append("<?xml version=\"1.0\"?>\n");
        buf.append("<!DOCTYPE article [\n");
        buf.append("<!ENTITY % default.oec.entities SYSTEM \"file:///apps/tomcat/resource/oecents.ent\">\n");
        buf.append("%default.oec.entities;\n");
        buf.append("]>\n");     
        buf.append("<subjectBrowseNode>\n");
        buf.append("  <currentTerm>\n");
        buf.append("    <term subjectId=\"666\" tocId=\"9013951\" indexSize=\"2\" indexId=\"57442\">beast epic</term>\n");
        buf.append("  </currentTerm>\n");
        buf.append("  <broaderTerms>\n");
        buf.append("      <term subjectId=\"3333\" tocId=\"9110448\" indexId=\"189325\">epic</term>\n");
        buf.append("      <term subjectId=\"8888\" tocId=\"9110449\" indexId=\"199714\">fable, parable, and allegory</term>\n");
        buf.append("      <term subjectId=\"10101\">story</term>\n");
        buf.append("      <term subjectId=\"2202\">Literature, history of</term>\n");
        buf.append("  </broaderTerms>\n");
        buf.append("  <narrowerTerms>\n");
        buf.append("    <facet title=\"comix\">\n");
        buf.append("      <term subjectId=\"9999\">Beast Boy</term>\n");
        buf.append("      <term subjectId=\"1212\" tocId=\"9124795\">The Beast</term>\n");
        buf.append("    </facet>\n");
        buf.append("    <facet title=\"classics\">\n");
        buf.append("      <term subjectId=\"1234\" tocId=\"25714\">Reynard the Fox</term>\n");
        buf.append("      <term subjectId=\"5678\">Animal Farm</term>\n");
        buf.append("      <term subjectId=\"5555\">Uncle Remus: His Songs and His Sayings</term>\n");
        buf.append("      <term subjectId=\"12345\" tocId=\"25714\">Reynard the Fox Redux</term>\n");
        buf.append("      <term subjectId=\"56780\">Animal Farm II: Back to Farm</term>\n");
        buf.append("      <term subjectId=\"55555\">Uncle Remus Revisited: Disney's Worst PR Nightmare</term>\n");
        buf.append("    </facet>\n");
        buf.append("  </narrowerTerms>\n");
        buf.append(XML_FOOTER);

        element = new XmlElement(identifier, buf.toString());

        return element;
    }
    
    /**
     * Sets the flag held in _isTestMode.
     */
    protected void setTestMode(boolean mode) {
    	_isTestMode = mode;	
    }
    
}
