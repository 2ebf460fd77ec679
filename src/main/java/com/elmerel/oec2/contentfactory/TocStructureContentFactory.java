/*
 * Loads table-of-contents entries from the oecx_toc and oecx_article tables over a caller-supplied
 * Connection, as single nodes, single headings, or whole node and heading trees. getContentElement
 * dispatches on the identifier type. Tree builders read the root, then fetch one level of children
 * per query by substituting a comma-joined list of parent ids into an IN clause. SQL errors are
 * logged rather than thrown, so callers see null for a single lookup or a tree cut short. The id
 * placeholder pattern is a static, lazily compiled regular expression shared by all instances.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.element.TocHeading;
import com.elmerel.oec2.element.TocHeadingTree;
import com.elmerel.oec2.element.TocNode;
import com.elmerel.oec2.element.TocNodeTree;
import com.elmerel.oec2.identifier.TocHeadingIdentifier;
import com.elmerel.oec2.identifier.TocHeadingTreeIdentifier;
import com.elmerel.oec2.identifier.TocNodeIdentifier;
import com.elmerel.oec2.identifier.TocNodeTreeIdentifier;
import com.elmerel.oec2.identifier.TocStructureIdentifier;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
 * A content factory for toc structures..
 */
public class TocStructureContentFactory extends BaseDatabaseContentFactory
implements ContentIdentifierFilter {

    /**
     * Takes its connect string from the OecConfigurator singleton's OEC database URL.
     */
    public TocStructureContentFactory() {
        this(OecConfigurator.getInstance().getOecDbURL());
    }

    public TocStructureContentFactory(String connectString) {
        super(connectString);
    }

    /**
     * Admits every TocStructureIdentifier, but getContentElement throws for any subtype other than
     * the four it dispatches on.
     */
    public boolean accept(ContentIdentifier cid) {
        return (cid instanceof TocStructureIdentifier);
    }

    /**
     * Returns null when the underlying lookup finds no row or hits an SQL error; only an
     * unrecognised identifier type raises ContentFactoryException.
     */
    public ContentElement getContentElement(Connection conn, ContentIdentifier cid)
    throws ContentFactoryException {
        ContentElement toc = null;
        if (cid instanceof TocNodeIdentifier) {
            toc = getTocNode((TocNodeIdentifier)cid, conn);
        } else if (cid instanceof TocNodeTreeIdentifier) {
            toc = getTocNodeTree((TocNodeTreeIdentifier)cid, conn);
        }
        else if (cid instanceof TocHeadingIdentifier) {
            toc = getTocHeading((TocHeadingIdentifier)cid, conn);
        } else if (cid instanceof TocHeadingTreeIdentifier) {
            toc = getTocHeadingTree((TocHeadingTreeIdentifier)cid, conn);
        }
        else
            throw new ContentFactoryException("unknown identifier: " + cid);
        return toc;
    }

    private ContentElement getTocHeadingTree(TocHeadingTreeIdentifier id, Connection conn) {

        TocHeadingTree toc = null;
        List allNodes = new ArrayList();
        int parentTocID = id.getTocId();

        // get parent
        TocHeading parentHeading = getHeading(parentTocID, conn);
        if (parentHeading == null) {
            return null;
        }
        allNodes.add(parentHeading);
        // tempList is the current level; each pass fetches all of its children in one query and
        // appends them, stopping when a level has none. Example: root 10 with children 11 and 12,
        // and 13 under 11: queries on (10), (11,12), (13) give allNodes 10, 11, 12, 13. An SQL
        // error returns an empty list, which ends the loop with a partial tree.
        List tempList = new ArrayList(allNodes);
        while (tempList.size() !=0){
            tempList = getTocHeadings(tempList,conn);
            allNodes.addAll(tempList);
        }

        // Headings are added in breadth-first order, so each parent precedes its children.
        toc = new TocHeadingTree(id);
        Iterator allNodeIterator = allNodes.iterator();

        TocHeading heading = null;
        while(allNodeIterator.hasNext()){
            heading = (TocHeading)allNodeIterator.next();
            toc.add(heading);
        }
        return toc;
    }


    private ContentElement getTocHeading(TocHeadingIdentifier id, Connection conn) {
        return getHeading(id.getTocId(), conn);
    }

    /**
     * Uses the two-argument getNode, so an empty top-level entry is redirected to the article's
     * first entry with content.
     */
    protected ContentElement getTocNode(TocNodeIdentifier id, Connection conn) {
        return getNode(id.getTocId(), conn);
    }

    /**
     * Returns the toc node tree.
     * @param id TocNodeTreeIdentifier
     * @param conn Connection
     * @return ContentElement
     */
    protected ContentElement getTocNodeTree(TocNodeTreeIdentifier id, Connection conn) {

        TocNodeTree toc = null;
        List allNodes = new ArrayList();
        int parentTocID = id.getTocId();

        // get parent
        TocNode parentNode = getNode(parentTocID, conn, true);
        if (parentNode == null) {
            return null;
        }
        allNodes.add(parentNode);
        // Same level-by-level walk as in getTocHeadingTree, with node rows instead of headings.
        List tempList = new ArrayList(allNodes);
        while (tempList.size() !=0){
            tempList = getTocNodes(tempList,conn);
            allNodes.addAll(tempList);
        }

        toc = new TocNodeTree(id);
        Iterator allNodeIterator = allNodes.iterator();

        TocNode node = null;
        while(allNodeIterator.hasNext()){
            node = (TocNode)allNodeIterator.next();
            toc.add(node);
        }
        return toc;
    }

    /**
     * Called only with a non-empty list, because the caller's loop stops on an empty level.
     */
    private List getTocNodes(List parentNodes, Connection conn) {

        Iterator parentIter = parentNodes.iterator();

        TocNode node;

        StringBuffer buff = new StringBuffer();
        while(parentIter.hasNext()){

            node = (TocNode)parentIter.next();
            int nodeId = node.getTocId();
            buff.append(nodeId);
            if(parentIter.hasNext())
                buff.append(",");

        }

        // Replaces the _ID_PLACEHOLDER text with the joined ids; parents 4 and 8 give "prnt_toc_id
        // in (4,8)".
        String sql = getSqlIdRegEx().subst(CHILDREN_TOC_NODE_SQL, buff.toString());

        Statement stmt = null;
        ResultSet rs = null;
        List childrenNodes = new ArrayList();

        try {
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            while(rs.next()){
                TocNode tempTocNode = createTocNode(rs);
                childrenNodes.add(tempTocNode);
            }
        }
        catch(SQLException e){
            // Children read before the failure stay in the returned list.
            _log.error("exception while obtaining children toc nodes", e);
        }
        finally{
            // The result set is closed before its statement; failures while closing are ignored so
            // that they cannot hide the result.
            if(rs!=null){
                try {
                    rs.close();
                }
                catch (Exception e){}
            }
            if(stmt!=null){
                try {
                    stmt.close();
                }
                catch (Exception e){}
            }
        }
        return childrenNodes;
    }

    /**
     * Mirrors getTocNodes but uses the children heading query, which selects only toc columns.
     */
    private List getTocHeadings(List parentNodes, Connection conn) {

        Iterator parentIter = parentNodes.iterator();

        TocHeading heading;
        StringBuffer buff = new StringBuffer();
        while(parentIter.hasNext()){

            heading = (TocHeading)parentIter.next();
            int tocId = heading.getTocId();
            buff.append(tocId);
            if(parentIter.hasNext())
                buff.append(",");

        }

        String sql = getSqlIdRegEx().subst(CHILDREN_TOC_HEADING_SQL, buff.toString());

        Statement stmt = null;
        ResultSet rs = null;
        List childrenHeadings = new ArrayList();

        try {
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            while(rs.next()){
                TocHeading tempHeading = createTocHeading(rs);
                childrenHeadings.add(tempHeading);
            }
        }
        catch(SQLException e){
            _log.error("exception while obtaining children toc headings", e);
        }
        finally{
            if(rs!=null){
                try {
                    rs.close();
                }
                catch (Exception e){}
            }
            if(stmt!=null){
                try {
                    stmt.close();
                }
                catch (Exception e){}
            }
        }
        return childrenHeadings;
    }

    /**
     * Maps one row of any of the three node queries, all of which share the same column names.
     */
    private TocNode createTocNode(ResultSet rs)
        throws SQLException {

        TocNode node = new TocNode( new TocNodeIdentifier(rs.getInt("toc_id")));
        node.setArticleId(rs.getInt("article_id"));
        node.setTocLevel(rs.getInt("toc_level"));
        node.setSequenceNumber(rs.getInt("seq_nbr"));
        int parentTocId = rs.getInt("prnt_toc_id");
        // wasNull must follow the getInt call directly; a null parent leaves the parent id unset,
        // as for a root.
        if(!rs.wasNull()){
            node.setParentTocId(new Integer(parentTocId));
        }
        node.setXmlTitle(rs.getString("xml_title"));
        node.setSortTitle(rs.getString("sort_title"));
        node.setUsageTypeId(rs.getInt("usg_type_id"));
        node.setWordCount(rs.getInt("word_count"));
        // has_content arrives as a number and is stored as text: 0 becomes "false" and 1 becomes
        // "true".
        node.setHasContent(String.valueOf(rs.getInt("has_content")).
                           replaceAll("0","false").replaceAll("1","true"));
        Clob content = rs.getClob("xml_content");
        // A null clob leaves the XML content unset instead of reading an empty stream.
        if(content!=null){
            node.setXmlContent(readClob(content));
        }
        node.setFastFact(rs.getInt("fast_fact"));
        return node;
    }

    /**
     * Maps rows from both the single-heading query and the children query.
     */
    private TocHeading createTocHeading(ResultSet rs)
        throws SQLException {
        TocHeading heading = new TocHeading( new TocHeadingIdentifier(rs.getInt("toc_id")));
        heading.setArticleId(rs.getInt("article_id"));
        heading.setTocLevel(rs.getInt("toc_level"));
        heading.setSequenceNumber(rs.getInt("seq_nbr"));
        heading.setHasContent(String.valueOf(rs.getInt("has_content")).
                      replaceAll("0","false").replaceAll("1","true"));
        int parentTocId = rs.getInt("prnt_toc_id");
        if(!rs.wasNull()){
            heading.setParentTocId(new Integer(parentTocId));
        }
        // TOC_HEADING_SQL selects eight columns including url_title, while
        // CHILDREN_TOC_HEADING_SQL selects seven, so only directly fetched headings get a URL
        // title.
        if(rs.getMetaData().getColumnCount()>7){
            heading.setUrlTitle(rs.getString("url_title"));
        }
        heading.setXmlTitle(rs.getString("xml_title"));
        return heading;
    }


    /**
     * Defaults to redirecting empty top-level entries.
     */
    private TocNode getNode(int parentTocID, Connection conn) {
        return getNode(parentTocID, conn, false);
    }

    /**
     * Returns the TocNode for the given table of contents id
     * @param parentTocID int
     * @param conn Connection
     * @param includeEmptyTocs boolean
     * @return TocNode
     */
    private TocNode getNode(int parentTocID, Connection conn,
                            boolean includeEmptyTocs) {

        PreparedStatement prepStmt = null;
        ResultSet rs = null;
        TocNode node = null;

        try {
            prepStmt = conn.prepareStatement(TOC_NODE_SQL);
            prepStmt.setInt(1, parentTocID);
            rs = prepStmt.executeQuery();
            if (rs.next()) {
                // A level-0 entry with no content is replaced by the first content-bearing entry
                // of the same article unless empty entries are wanted. If the first query returns
                // no row, node stays null.
                if(rs.getInt("has_content") == 0 && rs.getInt("toc_level") == 0 && includeEmptyTocs == false){
                    // need to retreive the first article pointed to by this
                    // toc id
                    int article_id = rs.getInt("article_id");
                    // The first result set and statement are closed before their variables are
                    // reused, since the finally block only closes the latest ones.
                    rs.close();
                    prepStmt.close();
                    prepStmt = conn.prepareStatement(TOC_NODE_FROM_ARTICLEID_SQL);
                    prepStmt.setInt(1,article_id);
                    rs = prepStmt.executeQuery();
                    if(rs.next()){
                        node = createTocNode(rs);
                    }
                    else
                        return null;
                }
                else{
                    node = createTocNode(rs);
                }
            }
        }
        catch(SQLException sqle) {
            _log.error("unable to obtain TOC", sqle);
            // Any SQL failure in either query yields null after logging.
            return null;
        }
        finally {
            if(rs != null) {
                try {
                    rs.close();
                }
                catch(Exception e) { }
            }

            if(prepStmt!=null){
                try {
                    prepStmt.close();
                }
                catch(Exception e){ }
            }
        }
        return node;
    }

    /**
     * Returns null both when no row matches and when the query fails.
     */
    private TocHeading getHeading(int tocId, Connection conn) {

        PreparedStatement prepStmt = null;
        ResultSet rs = null;
        TocHeading heading = null;

        try {
            prepStmt = conn.prepareStatement(TOC_HEADING_SQL);
            prepStmt.setInt(1, tocId);
            rs = prepStmt.executeQuery();
            if (rs.next()) {
                heading = createTocHeading(rs);

            }
        }
        catch(SQLException sqle) {
            _log.error("unable to obtain TOC", sqle);
            return null;
        }
        finally {
            if(rs != null) {
                try {
                    rs.close();
                }
                catch(Exception e) { }
            }

            if(prepStmt!=null){
                try {
                    prepStmt.close();
                }
                catch(Exception e){ }
            }
        }
        return heading;
    }


    /**
     * Read the clob into a string
     */
    private String readClob(Clob content) throws SQLException {
        // Copies the clob one character at a time until read returns -1.
        StringWriter writer = new StringWriter();
        Reader charStream = content.getCharacterStream();
        int theChar;
        try {
            theChar = charStream.read();
            while (theChar != -1) {
                writer.write(theChar);
                theChar = charStream.read();
            }
        }
        catch (IOException e) {
            // Only the IOException's text survives in the SQLException, so createTocNode callers
            // see an ordinary SQL error.
            throw new SQLException(e.toString());
        }
        finally {
            try {
                // The stream is closed even after a read failure, and close errors are ignored.
                charStream.close();
            }
            catch (IOException e) { }
        }

        return writer.toString();
    }




    /**
     * Returns the compiled regular expression for id placeholder
     * @return RE
     */
    private RE getSqlIdRegEx() {
        // On a syntax error the field stays null and compilation is tried again on the next call.
        if(_ID_PLACEHOLDER_REGEX==null){
            try {
                _ID_PLACEHOLDER_REGEX = new RE("_ID_PLACEHOLDER");
            }
            catch(RESyntaxException rex)
            {
                _log.error("resyntax exception creating sql id placeholder",
                           rex);
            }
        }
        return _ID_PLACEHOLDER_REGEX;
    }

    /**
     * Shared by all instances and set on first use by getSqlIdRegEx.
     */
    private static RE _ID_PLACEHOLDER_REGEX = null;

    protected static Category _log =
        Category.getInstance(TocStructureContentFactory.class);

    /**
     * Single node by toc id; the join supplies fast_fact from oecx_article.
     */
    private static final String TOC_NODE_SQL =
        "SELECT a.article_id as article_id, toc_id, toc_level, seq_nbr, prnt_toc_id, a.xml_title as xml_title, a.sort_title as sort_title, usg_type_id, a.word_count as word_count, has_content, xml_content, b.fast_fact as fast_fact FROM oecx_toc a, oecx_article b WHERE a.toc_id = ? and a.article_id = b.article_id";

    /**
     * Single heading by toc id; url_title makes this the eight-column form that createTocHeading
     * checks for.
     */
    private static final String TOC_HEADING_SQL =
        "SELECT a.article_id as article_id, toc_id, toc_level, seq_nbr, prnt_toc_id, t.xml_title as xml_title , has_content, url_title FROM oecx_toc t, oecx_article a WHERE t.toc_id = ? and t.article_id = a.article_id";

    /**
     * _ID_PLACEHOLDER is literal text replaced before execution, not a bind parameter.
     */
    private static final String CHILDREN_TOC_NODE_SQL =
        "SELECT a.article_id as article_id, toc_id, toc_level, seq_nbr, prnt_toc_id, a.xml_title as xml_title, a.sort_title as sort_title, usg_type_id, a.word_count as word_count, has_content, xml_content, fast_fact FROM oecx_toc a, oecx_article b WHERE prnt_toc_id in (_ID_PLACEHOLDER) and a.article_id = b.article_id";

    private static final String CHILDREN_TOC_HEADING_SQL =
        "SELECT article_id, toc_id, toc_level, seq_nbr, prnt_toc_id, xml_title, has_content FROM oecx_toc t WHERE t.prnt_toc_id in (_ID_PLACEHOLDER)";

    /**
     * has_content != 0 and ORDER BY seq_nbr make the first row the article's lowest-sequence entry
     * with content; getNode reads only that row.
     */
    private static final String TOC_NODE_FROM_ARTICLEID_SQL =
        "SELECT a.article_id as article_id, toc_id, toc_level, seq_nbr, prnt_toc_id, a.xml_title as xml_title, a.sort_title as sort_title, usg_type_id, a.word_count word_count, has_content, xml_content, fast_fact FROM oecx_toc a, oecx_article b WHERE a.article_id = ? AND a.article_id = b.article_id AND has_content != 0 ORDER BY seq_nbr";

}
