/*
 * Builds an alphabetic browse page as XML from an AlphabeticBrowseIdentifier, using its start key
 * and an entries-per-page count N. getAlphabeticBrowseXml runs two Oracle queries on the given
 * connection. The first fetches up to N titles before the key to describe the previous page by its
 * first and last entry. The second fetches up to 2N level-0 entries from the key onward, writes
 * the first N in full and uses the rest to describe the next page. The assembled document has bare
 * ampersands escaped and is returned as an XmlElement, and the connection is closed on every path.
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
import com.elmerel.oec2.identifier.AlphabeticBrowseIdentifier;

import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;
import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

public class XmlAlphabeticBrowseContentFactory
    extends BaseDatabaseContentFactory
    implements ContentIdentifierFilter
{

    private static final Category _log = 
        Category.getInstance(XmlAlphabeticBrowseContentFactory.class);
        
    /**
     * The inner query takes rows whose sort_title is before the key, nearest first by seq desc;
     * rownum <= ? keeps N of them, and the outer order by rownum desc flips them back to ascending
     * seq. Parameters are the key, two article type ids and N.
     */
    private static final String SQL_GET_N_PREVIOUS =
        "select browse_title, url_title " +
            "from " +
            "(select a.browse_title, a.sort_title, ar.url_title " +
            "from oecx_alpha a, oecx_article ar " +
            "where a.sort_title < ? and a.article_type_id in (?,?) and ar.article_id = a.article_id " +
            "order by seq desc) " +
            "where rownum <= ? " +
            "order by rownum desc";

    /**
     * Joins alpha, TOC and article rows, keeping only level-0 TOC entries, from the key onward in
     * ascending seq, capped at the bound count, which the caller sets to 2N; the seven selected
     * columns are read by position below.
     */
    private static final String SQL_GET_2N_NEXT =
        "select browse_title, url_title, seq, toc_id, article_id, xml_first_para, xml_uninverted_title " +
            "from " +
            "(select a.sort_title, a.browse_title, a.seq, t.toc_id, t.article_id, t.xml_first_para, " +
            "ar.xml_uninverted_title, ar.url_title, t.toc_level " +
            "from oecx_alpha a, oecx_toc t, oecx_article ar " +
            "where a.sort_title >= ? and a.article_type_id in (?,?) and t.article_id = a.article_id and ar.article_id = t.article_id and t.toc_level = 0 " +
            "order by seq asc) " +
            "where rownum <= ? " +
            "order by rownum asc";
                
    
    /**
     * Connects to the OEC database URL taken from the configurator singleton.
     */
    public XmlAlphabeticBrowseContentFactory() 
    {
        this(OecConfigurator.getInstance().getOecDbURL());
    }
    
    public XmlAlphabeticBrowseContentFactory(String connectString) 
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
        
        AlphabeticBrowseIdentifier abid = (AlphabeticBrowseIdentifier) id;        
        result = getAlphabeticBrowseXml(conn, abid);
        
        return result;
    }
    
    public boolean accept(ContentIdentifier id) 
    {
        return (id != null && (id instanceof AlphabeticBrowseIdentifier));    
    }
    
	/**
	 * SQL, IO and regex errors are logged and rethrown as ContentFactoryException naming the
	 * identifier.
	 */
	private XmlElement getAlphabeticBrowseXml(Connection conn, AlphabeticBrowseIdentifier identifier) 
		throws ContentFactoryException
    {
		XmlElement element = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuffer xmlBuf = new StringBuffer("");
        // Both entries of idRange are bound in each query, so the identifier must supply at least
        // two article type ids.
        int[] idRange = identifier.getArticleTypeIdRange();
		String alphaKey = identifier.getAlphaKey();
		// A missing or empty key starts at "a"; hyphens become spaces and the key is lowercased,
		// so "Post-War" becomes "post war" before the ASCII filter, and a failing filter leaves
		// the key as it was.
		if (alphaKey == null || alphaKey.length() == 0)
			alphaKey = "a";
        alphaKey = alphaKey.replace('-', ' ').toLowerCase(); // For now special characters are filtered by the CharacterFilter
        try {
            alphaKey = CharacterFilterFactory.getInstance()
                    .getCharacterFilter(CharacterFilterFactory.ASCII, SimpleRange.ASCII_RANGE)
                    .filterCharacters(alphaKey);
        } catch (Exception e) {};
		// This is N; with zero, both queries are capped at zero rows and the page is empty with no
		// previous or next page.
		int entriesPerPage = identifier.getEntriesPerPage();
	
		try
        {
		    xmlBuf.append("<?xml version=\"1.0\"?>\n");
            xmlBuf.append("<!DOCTYPE article [\n");
            xmlBuf.append("<!ENTITY % default.oec.entities SYSTEM \"file:///apps/tomcat/resource/oecents.ent\">\n");
            xmlBuf.append("%default.oec.entities;\n");
            xmlBuf.append("]>\n");
            xmlBuf.append("<alphabeticBrowse>");
            
            stmt = conn.prepareStatement(SQL_GET_N_PREVIOUS);
            stmt.setString(1, alphaKey.toLowerCase());
            stmt.setInt(2, idRange[0]);
            stmt.setInt(3, idRange[1]);
            stmt.setInt(4, entriesPerPage);
            rset = stmt.executeQuery();
            
            String beginPreviousBatchTitle = null;
            String beginPreviousBatchUrlTitle = null;
            String endPreviousBatchTitle = null;
            String endPreviousBatchUrlTitle = null;
            
            // The first row read is the earliest of the previous batch and the last row read is
            // the latest: for N = 3 and rows A, B, C, start is A and end is C. With no rows,
            // previousPage is omitted.
            while (rset.next()) {
                if (beginPreviousBatchTitle == null) {
                    beginPreviousBatchTitle = rset.getString(1);
                    beginPreviousBatchUrlTitle = rset.getString(2);
                }
                endPreviousBatchTitle = rset.getString(1);
                endPreviousBatchUrlTitle = rset.getString(2);
            }
            if (beginPreviousBatchTitle != null) {
                xmlBuf.append(new StringBuffer()
                                .append("<previousPage><start key=\"")
                                .append(beginPreviousBatchUrlTitle)
                                .append("\">")
                                .append(beginPreviousBatchTitle)
                                .append("</start><end key=\"")
                                .append(endPreviousBatchUrlTitle)
                                .append("\">")
                                .append(endPreviousBatchTitle)
                                .append("</end></previousPage>")
                                .toString());
            }
                
            // Closing the first statement before preparing the second also releases its result
            // set; the finally block closes the second.
            stmt.close();
            
            
            stmt = conn.prepareStatement(SQL_GET_2N_NEXT);
            stmt.setString(1, alphaKey.toLowerCase());
            stmt.setInt(2, idRange[0]);
            stmt.setInt(3, idRange[1]);
            // Fetches up to twice the page size so that the same query also yields the next page's
            // bounds.
            stmt.setInt(4, entriesPerPage*2);
            rset = stmt.executeQuery();
            
            String beginNextBatchTitle = null;
            String beginNextBatchUrlTitle = null;
            String endNextBatchTitle = null;
            String endNextBatchUrlTitle = null;
            
            int entryCount = 0;
            xmlBuf.append("<thisPage>");
            while (rset.next()) {
                String title = rset.getString(1);
                String url_title = rset.getString(2);
                
                // The first N rows become entries, row N both starts and ends the next page, and
                // later rows move only its end. For N = 2 and rows r0 to r3, r0 and r1 are entries
                // and nextPage runs from r2 to r3; with at most N rows, nextPage is omitted.
                if (entryCount < entriesPerPage) {
                
                    StringBuffer gist = new StringBuffer("");
                    // xml_first_para is read from its CLOB one character at a time and appended as
                    // it is, so its content goes into the document as markup.
                    Reader fr = rset.getClob(6).getCharacterStream();
                    char b[] = new char[1];
                    while (fr.read(b) != -1) {
                        gist.append(b);
                    }
                    fr.close();
                
                    // Columns 3, 4 and 5 fill the attributes, and column 7 goes inside
                    // uninvertedTitle unescaped, followed by the paragraph text.
                    xmlBuf.append(new StringBuffer()
                                        .append("<entry seq=\"")
                                        .append(rset.getString(3))
                                        .append("\" tocId=\"")
                                        .append(rset.getString(4))
                                        .append("\" articleId=\"")
                                        .append(rset.getString(5))
                                        .append("\" key=\"")
                                        .append(url_title)
                                        .append("\"><uninvertedTitle>")
                                        .append(rset.getString(7))
                                        .append("</uninvertedTitle>")
                                        .append(gist.toString())
                                        .append("</entry>")
                                        .toString());
                }
                else if (entryCount == entriesPerPage) {
                    beginNextBatchTitle = title;
                    beginNextBatchUrlTitle = url_title;
                    endNextBatchTitle = title;
                    endNextBatchUrlTitle = url_title;
                }
                else {
                    endNextBatchTitle = title;
                    endNextBatchUrlTitle = url_title;
                }
                entryCount++;
            }
            xmlBuf.append("</thisPage>");
            if (beginNextBatchTitle != null) {
                xmlBuf.append(new StringBuffer()
                                .append("<nextPage><start key=\"")
                                .append(beginNextBatchUrlTitle)
                                .append("\">")
                                .append(beginNextBatchTitle)
                                .append("</start><end key=\"")
                                .append(endNextBatchUrlTitle)
                                .append("\">")
                                .append(endNextBatchTitle)
                                .append("</end></nextPage>")
                                .toString());
            }
            xmlBuf.append("</alphabeticBrowse>");
            
            // Escapes an ampersand when it is followed by characters containing no ';' and no
            // whitespace, and then by whitespace. For example, "A & B" becomes "A &amp; B" and
            // "AT&T x" becomes "AT&amp;T x", while "&amp; x" is left alone. An ampersand with no
            // whitespace after it is not changed.
            RE rex = new RE("&([^\\;\\s]*?)(\\s)");
            // Runs over the whole document, including the raw paragraph markup;
            // REPLACE_BACKREFERENCES makes $1 and $2 put back the captured text and the whitespace
            // after the inserted "amp;".
            String cleanxml = rex.subst(xmlBuf.toString(), "&amp;$1$2", RE.REPLACE_ALL | RE.REPLACE_BACKREFERENCES);

            element = new XmlElement(identifier, cleanxml);
        }
        catch(SQLException sqle)
        {
            _log.error("Error retrieving nodes", sqle);
            throw new ContentFactoryException(new StringBuffer()
				.append("sql exception in XmlAlphabeticBrowseContentFactory retrieving ")
				.append(identifier).toString(), sqle);
        }
        catch (IOException iox) {
            _log.error("Error retrieving nodes", iox);
            throw new ContentFactoryException(new StringBuffer()
				.append("IO exception in while reading xml_first_para in XmlAlphabeticBrowseContentFactory retrieving ")
				.append(identifier).toString(), iox);
        }catch(RESyntaxException resx){
            _log.error("Error in the syntax of the regexp", resx);
            throw new ContentFactoryException(new StringBuffer()
				.append("RESyntax exception in while cleaning xmlin XmlAlphabeticBrowseContentFactory retrieving ")
				.append(identifier).toString(), resx);
        }
        finally
        {
           try {
               // Close failures are ignored so that the connection close still runs; the passed
               // connection cannot be used afterwards.
               stmt.close();
           }//try
		   catch (Exception e) {}
           try {
               conn.close();
           }//try
		   catch (Exception e) {}
        }//finally
        return element;
    }
}
