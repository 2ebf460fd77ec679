/*
 * Builds, for one index structure id, an XML string holding its target headword and its alternate
 * headwords, read through the caller's database connection. getContentElement first checks whether
 * the connection is an Axion connection; if it is, it returns fixed sample XML and runs no query.
 * Otherwise it opens the headword_structure element, appends the target from one query and the
 * alternates from a second, closes the element and wraps the text in an XmlElement keyed by the
 * same identifier. accept limits the factory to HeadwordIdentifier instances, and both paths cast
 * to that type without checking.
 */
package com.elmerel.oec2.headwords;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.OecConfigurator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 * Simple content factory producing XML formed imars headword information for an article
 */
public class XmlHeadwordsContentFactory
extends BaseDatabaseContentFactory
implements ContentIdentifierFilter {

        /**
         * Selects the row whose target_association_id is 0 for the given structure id; only the
         * first row returned is used, so any further matches are ignored.
         */
        protected static final String TARGET_HEADWORD_SQL =
                "SELECT hd_wd_id, term_sgml, ident_sgml FROM oecx_imars_title " +
                "WHERE target_association_id = 0 AND idx_struct_id = ?";

        /**
         * Alternates are rows with target_association_id 3 whose element_id is the index entry's
         * headword id. The Oracle (+) outer join adds an optional row with association 10 whose
         * element_id is the alternate's id. When that row exists, NVL uses its term and sequence
         * number in place of the alternate's own, both in the output and in the ordering. For
         * example, an alternate with seq 5 and a linked row with seq 2 sorts as 2.
         */
        protected static final String ALTERNATE_HEADWORDS_SQL =
                "SELECT a.hd_wd_id, NVL(b.term_sgml,a.term_sgml) AS term_sgml " +
                        "FROM oecx_imars_title a, oecx_imars_title b " +
                        "WHERE a.element_id = (SELECT hd_wd_id FROM oecx_index_entry WHERE idx_struct_id = ?) " +
                        "AND a.target_association_id = 3 " +
                        "AND a.hd_wd_id = b.element_id(+) AND b.target_association_id(+) = 10 " +
                        "ORDER BY NVL(b.seq_nbr,a.seq_nbr)";

        /**
         * Wraps every attribute value written by this class.
         */
        protected static final String QUOTE = "\"";

        /**
         * Constructor
         */
        public XmlHeadwordsContentFactory() {
                // Takes the database URL from the shared configurator singleton.
                this(OecConfigurator.getInstance().getOecDbURL());
        }
        
      public XmlHeadwordsContentFactory(String connectString) {        
          super(connectString);
        }

        public boolean accept(ContentIdentifier cid) {
            // Only headword identifiers pass, which the unchecked casts in getContentElement and
            // getTesterElement depend on.
            return cid != null && cid instanceof HeadwordIdentifier;
        }

        public ContentElement getContentElement(Connection conn, ContentIdentifier cid) throws ContentFactoryException {

            // conn must not be null, because checkForTestConnection calls getClass on it.
            boolean isTest = checkForTestConnection(conn);
            
            // If the connection is an Axion test connection, just load some test xml
            if (isTest) {
                return getTesterElement(cid);
            }
            
            // Otherwise, load the data from the database
            HeadwordIdentifier hid = (HeadwordIdentifier)cid;     

            // The same id is written as the root attribute and bound as the only parameter of both
            // queries.
            int idxStructId = hid.getIdxStructId();
            
            StringBuffer xmlBuffer = new StringBuffer();
            xmlBuffer.append("<headword_structure idx_struct_id=");		
            xmlBuffer.append(QUOTE);
            xmlBuffer.append(idxStructId);
            xmlBuffer.append(QUOTE);
            xmlBuffer.append(">");
            
            // Target is appended before alternates so it comes first in the XML. If either query
            // throws, the partly filled buffer is dropped and the SQLException is rethrown wrapped
            // in a ContentFactoryException.
            try {
          appendTargetHeadword(conn, idxStructId, xmlBuffer);
          appendAlternates(conn, idxStructId, xmlBuffer);           
            }
            catch (SQLException e) {
                throw new ContentFactoryException("sql exception thrown while obtaining headword xml", e);
            }
            xmlBuffer.append("</headword_structure>");
            
            // With no matching rows for id 42 the text is just <headword_structure
            // idx_struct_id="42"></headword_structure>.
            XmlElement xmlElement = new XmlElement(hid, xmlBuffer.toString());			

            return xmlElement;          
        }

        //*********************************************************************************
        /**
                Append a target headword and identificator (which may be empty) to an
                xml buffer specific to this idxStructId.

                @param conn the database connection to be used
                @param idxStructId the idxStructId this headword XML is being constructed for
                @param xmlBuffer the appendable string buffer
         *
                @throws SQLException upon io errors with the database
         */
        private void appendTargetHeadword(Connection conn, int idxStructId,
                StringBuffer xmlBuffer)
              throws SQLException {
            // Both start as null so the finally block still runs if prepareStatement or
            // executeQuery fails; closing a null then throws NullPointerException, which the empty
            // catch absorbs.
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            try {
                pstmt = conn.prepareStatement(TARGET_HEADWORD_SQL);
                pstmt.setInt(1, idxStructId);
                rs = pstmt.executeQuery();
                // When no target row exists nothing is appended, so the result has no target
                // element at all.
                if (rs.next()) {
                    xmlBuffer.append("<target hd_wd_id=");
                    xmlBuffer.append(QUOTE);
                    xmlBuffer.append(rs.getInt("hd_wd_id"));
                    xmlBuffer.append(QUOTE);
                    xmlBuffer.append(">");
                    // term_sgml is appended verbatim, so any markup it holds becomes part of the
                    // XML.
                    xmlBuffer.append(rs.getString("term_sgml"));
                    xmlBuffer.append("<identifier>");
                    // A missing identifier still produces an empty identifier element, so any
                    // target element always contains one.
                    if (rs.getString("ident_sgml") != null) {
                        xmlBuffer.append(rs.getString("ident_sgml"));
                    }
                    xmlBuffer.append("</identifier>");
                    xmlBuffer.append("</target>");
                }
            } finally {
                // Result set closes before its statement; errors on close are swallowed so they
                // cannot replace an exception thrown by the query.
                try {
                    rs.close();
                } catch (Exception e) {
                }
                try {
                    pstmt.close();
                } catch (Exception e) {
                }
            }
        }

        //*********************************************************************************
        /**
                Append alternate headwords to an xml buffer specific to this idxStructId.

                @param conn the database connection to be used
                @param idxStructId the idxStructId this headword XML is being constructed for
                @param xmlBuffer the appendable string buffer
         *
                @throws SQLException upon io errors with the database
         */
        private void appendAlternates(Connection conn, int idxStructId,
                StringBuffer xmlBuffer)
              throws SQLException {
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            try {
                pstmt = conn.prepareStatement(ALTERNATE_HEADWORDS_SQL);
                pstmt.setInt(1, idxStructId);
                rs = pstmt.executeQuery();
                // Writes one alternate element per row, in the query's sort order; with zero rows
                // nothing is appended.
                while (rs.next()) {
                    xmlBuffer.append("<alternate hd_wd_id=");
                    xmlBuffer.append(QUOTE);
                    xmlBuffer.append(rs.getInt("hd_wd_id"));
                    xmlBuffer.append(QUOTE);
                    xmlBuffer.append(">");
                    xmlBuffer.append(rs.getString("term_sgml"));
                    xmlBuffer.append("</alternate>");
                }
            } finally {
                // Same close order and swallowing as in appendTargetHeadword.
                try {
                    rs.close();
                } catch (Exception e) {
                }
                try {
                    pstmt.close();
                } catch (Exception e) {
                }
            }
        }

        /**
         * Builds fixed headword xml for use with a test connection.
         */
        private ContentElement getTesterElement(ContentIdentifier cid) {
            
                // Only idx_struct_id comes from the identifier; the sample always has target id 1
                // with identifier text and one alternate with id 2.
                HeadwordIdentifier hid = (HeadwordIdentifier)cid;
                
                int idxStructId = hid.getIdxStructId();
                
                StringBuffer xmlBuffer = new StringBuffer();
                xmlBuffer.append("<headword_structure idx_struct_id=");         
                xmlBuffer.append(QUOTE);
                xmlBuffer.append(idxStructId);
                xmlBuffer.append(QUOTE);
                xmlBuffer.append(">");
                xmlBuffer.append("<target hd_wd_id=");
                xmlBuffer.append(QUOTE);
                xmlBuffer.append("1");
                xmlBuffer.append(QUOTE);
                xmlBuffer.append(">");
                xmlBuffer.append("term");
                xmlBuffer.append("<identifier>");
                xmlBuffer.append("ident");
                xmlBuffer.append("</identifier>");
                xmlBuffer.append("</target>");
                xmlBuffer.append("<alternate hd_wd_id=");
                xmlBuffer.append(QUOTE);
                xmlBuffer.append("2");
                xmlBuffer.append(QUOTE);
                xmlBuffer.append(">");
                xmlBuffer.append("term");
                xmlBuffer.append("</alternate>");
                xmlBuffer.append("</headword_structure>");
                
            
        return new XmlElement(cid, xmlBuffer.toString());
    }

    /**
     * Returns true if the connection is an Axion test connection.
     */
    private boolean checkForTestConnection(Connection conn) {
        // Compares the class name as a string, so no Axion class is needed at compile time; any
        // connection of another class, including a wrapper around an Axion connection, goes to the
        // real queries.
        if (conn.getClass().getName().equals("org.axiondb.jdbc.AxionConnection")) {
            return true;
        }
        return false;
    }

    // logger
    private static final Category _log = Category.getInstance(XmlHeadwordsContentFactory.class);

}
