/*
 * Builds an XML document for one subject browse node: the current term, its broader terms and its
 * narrower terms, each read by its own prepared query on a connection the caller supplies.
 * getContentElement casts the identifier to SubjectBrowseIdentifier and hands off to
 * getSubjectBrowseXml. The three sections are appended in that order to one buffer between a fixed
 * header and footer, and the result is wrapped in an XmlElement keyed by the identifier. Any
 * SQLException is rethrown as ContentFactoryException.
 */
package com.elmerel.oec2.subjectbrowse;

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

public class SubjectBrowseXmlContentFactory
        extends BaseDatabaseContentFactory
        implements ContentIdentifierFilter
{
    private static final boolean _INCLUDE_IDENTIFIERS = false;
    /**
     * Every document starts with this prolog and root element, and _XML_FOOTER closes that root
     * after the three sections. The DOCTYPE pulls in an external parameter entity, so any entity
     * references in the appended title text depend on definitions outside the document.
     */
    private static final String _XML_HEADER =
            "<?xml version=\"1.0\"?>\n" +
                "<!DOCTYPE subjectBrowseNode [\n"+
                "    <!ENTITY % default.oec.entities SYSTEM "+
                    "\"http://www.elmerel.com/entities/oec/default\">\n"+
                "    %default.oec.entities;\n" +
                "]>\n" +
                "<subjectBrowseNode>\n";
    private static final String _XML_FOOTER = "</subjectBrowseNode>";

    /**
     * Only title rows with TARGET_ASSOCIATION_ID 0 are read, the same filter the other two queries
     * put on OECX_IMARS_TITLE. Several matching rows give several terms inside currentTerm.
     */
    private static final String _GET_SUBJECT_SQL = 
        "SELECT IDX_STRUCT_ID, TERM_SGML, IDENT_SGML, TERM_SEARCH, " +
            "IDENT_SEARCH" +
        " FROM OECX_IMARS_TITLE" +
        " WHERE TARGET_ASSOCIATION_ID = 0" +
            " AND IDX_STRUCT_ID = ?";

    /**
     * Finds thesaurus rows whose NT, LNT or 2NT association targets the given id, and joins each
     * to its title through HD_WD_ID. The first column is that row's own IDX_STRUCT_ID, which is
     * reported as a broader term.
     */
    private static final String _GET_SUBJECT_PARENTS_SQL = 
        "SELECT A.IDX_STRUCT_ID, B.TERM_SGML, B.IDENT_SGML, B.TERM_SEARCH, " +
            "B.IDENT_SEARCH" +
        " FROM OECX_IMARS_THESAURUS A, OECX_IMARS_TITLE B" +
        " WHERE A.TARGET_ASSOCIATION_ID IN ('NT', 'LNT', '2NT')" +
        " AND A.TARGET_IDX_STRUCT_ID = ?" +
        " AND B.TARGET_ASSOCIATION_ID = 0" +
        " AND A.HD_WD_ID = B.HD_WD_ID";

    /**
     * Oracle's CONNECT BY walks the thesaurus tree down from the headword row of the given id, and
     * LEVEL-1 makes that start row LVL 0 and the rows one step below it LVL 1. The (+) marks make
     * the title join an outer join, so facet rows without a title survive, and NVL turns missing
     * flags into 0. The outer WHERE keeps only rows that have an article, narrower or related
     * content, or are facets.
     */
    private static final String _GET_SUBJECT_CHILDREN_SQL = 
        "SELECT TARGET_IDX_STRUCT_ID, TERM_SGML, IDENT_SGML, TERM_SEARCH, IDENT_SEARCH, " +
            "HAS_NT_CONTENT, HAS_RT_CONTENT, " +
            "FACET_TEXT, LVL " +
        "FROM " +
        "( " +
            "SELECT A.LVL, A.TARGET_IDX_STRUCT_ID, A.TARGET_ASSOCIATION_ID, A.FACET_TEXT, " +
                "B.TERM_SGML, B.IDENT_SGML, B.TERM_SEARCH, B.IDENT_SEARCH, " +
                "NVL(A.HAS_NT_CONTENT, 0) HAS_NT_CONTENT, NVL(A.HAS_RT_CONTENT, 0) HAS_RT_CONTENT, " +
                "NVL(B.ARTICLE_ID, 0) ARTICLE_ID " +
            "FROM " +
            "( " +
                "SELECT LEVEL-1 LVL, A.* " +
                "FROM OECX_IMARS_THESAURUS A " +
                "WHERE TARGET_ASSOCIATION_ID IN ('NT', 'LNT', '2NT', 'facet') " +
                "START WITH BROWSE_ID = " +
                "( " +
                    "SELECT BROWSE_ID " +
                    "FROM OECX_IMARS_THESAURUS " +
                    "WHERE PPTEC_SOURCE = 'headword' " +
                        "AND IDX_STRUCT_ID = ? " +
                ") " +
                "CONNECT BY PRIOR BROWSE_ID = PRNT_BROWSE_ID " +
            ") A, OECX_IMARS_TITLE B " +
            "WHERE A.TARGET_HD_WD_ID = B.HD_WD_ID(+) " +
                "AND B.TARGET_ASSOCIATION_ID(+) = 0 " +
        ") " +
        "WHERE ARTICLE_ID > 0 " +
            "OR HAS_NT_CONTENT > 0 OR HAS_RT_CONTENT > 0 OR TARGET_ASSOCIATION_ID = 'facet'";

    private static final Category _LOG =
        Category.getInstance(SubjectBrowseXmlContentFactory.class.getName());

    public SubjectBrowseXmlContentFactory()
    {
        this( OecConfigurator.getInstance().getOecDbURL() );
    }

    public SubjectBrowseXmlContentFactory( String connectString )
    {
        super( connectString );
    }

    /**
     * getContentElement casts without checking, so it depends on receiving only identifiers this
     * filter accepts; any other type would throw ClassCastException there.
     */
    public boolean accept( ContentIdentifier id )
        { return (id instanceof SubjectBrowseIdentifier); }

    public ContentElement getContentElement( Connection conn, ContentIdentifier id )
        throws ContentFactoryException
    {
        return getSubjectBrowseXml( conn, (SubjectBrowseIdentifier)id);
    }

    /**
     * The caller's connection is never closed here. ps is reused for all three sections, and each
     * statement is closed in its own finally before the next one is prepared.
     */
    public XmlElement getSubjectBrowseXml( Connection conn, SubjectBrowseIdentifier id)
        throws ContentFactoryException
    {
        XmlElement element = null;
        try
        {
            PreparedStatement ps = null;
            StringBuffer xml = new StringBuffer( _XML_HEADER );

            xml.append( "<currentTerm>\n" );
            try
            {
                ps = conn.prepareStatement( _GET_SUBJECT_SQL );
                ps.setInt( 1, id.getIdxStructId() );

                ResultSet rs = ps.executeQuery();
                while (rs.next())
                {
                    int indexId = rs.getInt( 1 );
                    String displayTitle = rs.getString( 2 );
                    String identifier = rs.getString( 3 );
                    String sortTitle = rs.getString( 4 );
                    String searchIdent = rs.getString( 5 );

                    // The search title goes into the title attribute and the SGML title into the
                    // title element. A NULL column is appended as the text null.
                    xml.append( "<term type=\"term\"" );
                    xml.append( " indexId=\"" ).append( indexId ).append( "\"" );
                    xml.append( " title=\"" ).append( sortTitle).append( "\"" );
                    xml.append( "><title>").append( displayTitle ).append( "</title>" );
                    xml.append( "</term>\n" );
                }
            }
            finally
            {
                try { ps.close(); } catch ( Exception x ) {}
            }
            xml.append( "</currentTerm>\n" );

            xml.append( "<broaderTerms>\n" );
            try
            {
                ps = conn.prepareStatement( _GET_SUBJECT_PARENTS_SQL );
                ps.setInt( 1, id.getIdxStructId() );

                ResultSet rs = ps.executeQuery();
                while (rs.next())
                {
                    int indexId = rs.getInt( 1 );
                    String displayTitle = rs.getString( 2 );
                    String identifier = rs.getString( 3 );
                    String sortTitle = rs.getString( 4 );
                    String searchIdent = rs.getString( 5 );

                    xml.append( "<term type=\"term\"" );
                    xml.append( " indexId=\"" ).append( indexId ).append( "\"" );
                    xml.append( " title=\"" ).append( sortTitle ).append( "\"" );
                    xml.append( "><title>").append( displayTitle ).append( "</title>" );
                    xml.append( "</term>\n" );
                }
            }
            finally
            {
                try { ps.close(); } catch ( Exception x ) {}
            }
            xml.append( "</broaderTerms>\n" );

            xml.append( "<narrowerTerms>\n" );
            try
            {
                ps = conn.prepareStatement( _GET_SUBJECT_CHILDREN_SQL );
                ps.setInt( 1, id.getIdxStructId() );

                ResultSet rs = ps.executeQuery();
                // priorLevel starts at 0, so the first row can never close a facet. inFacet is
                // true while a facet term element is open in the buffer.
                int priorLevel = 0;
                int level = 0;
                boolean inFacet = false;
                while (rs.next())
                {
                    level = rs.getInt( "LVL" );
                    // A smaller LVL than the previous row ends the branch under the open facet, if
                    // one is open. For example, LVL going from 2 to 1 closes it.
                    if ( level < priorLevel && inFacet )
                    {
                        xml.append( "</term>\n" );
                        inFacet = !inFacet;
                    }
                    int indexId = rs.getInt( "TARGET_IDX_STRUCT_ID" );
                    // A positive TARGET_IDX_STRUCT_ID marks a real term. 0, which getInt also
                    // returns for NULL, marks a facet row.
                    if ( indexId > 0 )
                    {
                        String displayTitle = rs.getString( "TERM_SGML" );
                        String identifier = rs.getString( "IDENT_SGML" );
                        String sortTitle = rs.getString( "TERM_SEARCH" );
                        String searchIdent = rs.getString( "IDENT_SEARCH" );

                        // Only HAS_NT_CONTENT is written out, as childCount; the query's NVL makes
                        // it 0 rather than NULL.
                        int childCount = rs.getInt( "HAS_NT_CONTENT" );

                        // The tab for LVL 2 terms only changes whitespace; the element nesting
                        // stays the same.
                        xml.append( level == 2 ?  "\t" : "" ); 
                        xml.append( "<term type=\"term\"" );
                        xml.append( " indexId=\"" ).append( indexId ).append( "\"" );
                        xml.append( " title=\"" ).append( sortTitle ).append( "\"" );
                        xml.append( " childCount=\"" ).append(childCount).append( "\"" );
                        xml.append( "><title>").append( displayTitle ).append( "</title>" );
                        xml.append( "</term>\n" );
                    }
                    else
                    {
                        // A new facet first closes any open one, so facets never nest. For the
                        // rows facet A, term, facet B, the output is A holding the term, followed
                        // by B.
                        if ( inFacet )
                        {
                            xml.append( "</term>\n" );
                            inFacet = !inFacet;
                        }
                        String title = rs.getString( "FACET_TEXT" );
                        // The facet element is left open, so the following term rows are written
                        // inside it until a lower LVL, another facet or the end of the rows closes
                        // it.
                        xml.append( "<term type=\"facet\" title=\"" ).append( title ).append( "\">\n" );
                        xml.append( "<title>" ).append( title ).append( "</title>\n" );

                        inFacet = !inFacet;
                    }

                    priorLevel = level;
                }
                // Closes a facet that is still open after the last row, so narrowerTerms stays
                // well formed.
                if ( inFacet )
                {
                    xml.append( "</term>\n" );
                    inFacet = !inFacet;
                }
            }
            finally
            {
                try { ps.close(); } catch ( Exception x ) {}
            }
            xml.append( "</narrowerTerms>\n" );

            xml.append( _XML_FOOTER );
            element = new XmlElement( id, xml.toString() );
        }
        catch ( SQLException x )
            { throw new ContentFactoryException( x ); }

        return element;
    }

}
