/*
 * Builds a related_topics XML element for one index entry by merging two sources of topics and
 * then subtracting a third. getContentElement reads the id from a RelatedTopicsXmlIdentifier and
 * queries the database for RT associations. It parses the entry's own XML, fetched through the
 * "oec2" content factory, for see-also flags and adds them. It then removes every topic the
 * narrower-term query returns and writes what is left as XML. Because RelatedTopic equality looks
 * only at the id, the merge and the removal match by id alone, whatever the text. Each query opens
 * and closes its own connection from the configured URL, and the class keeps no state beyond its
 * static constants.
 */
package com.elmerel.oec2.relatedtopics;

import com.elmerel.contentfactory.BaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.entities.BritannicaEntityResolver;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.IndexIdentifier;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Category;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class RelatedTopicsXmlContentFactory extends BaseContentFactory implements ContentIdentifierFilter
{
    /**
     * DOCTYPE header that getCompleteXml puts before an entry body. It declares an external
     * parameter entity and expands it, so entity references in the body can be declared through it
     * when the body is parsed.
     */
    private static final String XML_PREFIX;

    /**
     * Returns the target id and ASCII term of each topic linked from the given entry by an RT
     * association. Targets are kept only when they have narrower-term content or an article, and
     * they are joined to their title row with association id 0. The comment inside the string is
     * an optimizer hint.
     */
    private static final String RT_SQL = "select /*+ RULE */ a.TARGET_IDX_STRUCT_ID, b.TERM_ASCII " + "from " +
        "OECX_IMARS_THESAURUS a, OECX_IMARS_TITLE b " + "where " + "a.TARGET_ASSOCIATION_ID = 'RT' " +
        "and a.IDX_STRUCT_ID = ? " + "and b.TARGET_ASSOCIATION_ID = 0 " +
        "and (a.HAS_NT_CONTENT > 0 or b.ARTICLE_ID > 0) " + "and a.TARGET_IDX_STRUCT_ID = b.IDX_STRUCT_ID";

    /**
     * Uses the same join for NT, LNT and 2NT associations but has no content or article filter, so
     * every narrower target is subtracted whether or not it has content.
     */
    private static final String NT_SQL = "select a.TARGET_IDX_STRUCT_ID, b.TERM_ASCII " +
        "from OECX_IMARS_THESAURUS a, OECX_IMARS_TITLE b " +
        "where a.TARGET_ASSOCIATION_ID in ('NT','LNT','2NT') " + "and a.IDX_STRUCT_ID = ? " +
        "and b.TARGET_ASSOCIATION_ID = 0 " + "and a.TARGET_IDX_STRUCT_ID = b.IDX_STRUCT_ID";

    private static final Category _LOG = Category.getInstance(RelatedTopicsXmlContentFactory.class);

    /**
     * Matches flag elements at any depth under the see_also of any index_entry in the document.
     */
    private static final String _XPATH = "//index_entry/see_also//flag";

    static
    {
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\"?>\n");
        xml.append("<!DOCTYPE article [\n");
        xml
            .append("<!ENTITY % oecdefault SYSTEM \"http://www.elmerel.com/entities/oec/default\">\n");
        xml.append("%oecdefault;\n");
        xml.append("]>");
        XML_PREFIX = xml.toString();
    }

    /**
     * Claims only RelatedTopicsXmlIdentifier instances; getContentElement depends on this for its
     * unchecked cast.
     */
    public boolean accept(ContentIdentifier cid)
    {
        return (cid != null && (cid instanceof RelatedTopicsXmlIdentifier) ? true : false);
    }

    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException
    {
        RelatedTopicsXmlIdentifier id = (RelatedTopicsXmlIdentifier) cid;

        // The identifier's id must be set; a null id throws here through intValue().
        int idxStructId = id.getIdxStructId().intValue();
        Set relatedTopics = getRelatedTopics(idxStructId);
        Set seeAlsoFlags = getSeeAlsoFlags(idxStructId);
        // The union comes before the removal, so a see-also flag that points at a narrower topic
        // is removed too. Example: RT gives ids {5,7}, flags give {7,9} and NT gives {9}, which
        // leaves {5,7}. For id 7 the database text is kept, because HashSet.add ignores an element
        // equal to one already held.
        relatedTopics.addAll(seeAlsoFlags);
        Set narrowerTopics = getNarrowerTopics(idxStructId);
        relatedTopics.removeAll(narrowerTopics);
        return (createRelatedTopicsXmlElement(relatedTopics));
    }

    /**
     * Runs RT_SQL for the entry. If rows repeat a target id, the text of the first row wins.
     */
    private Set getRelatedTopics(int idxStructId) throws ContentFactoryException
    {
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection conn = null;

        Set relatedTopics = new HashSet();

        // Any database failure is logged and fails the whole element.
        try
        {
            // Only getting related topics that have NT content or an article
            conn = DriverManager.getConnection(OecConfigurator.getInstance().getOecDbURL());
            ps = conn.prepareStatement(RT_SQL);
            ps.setInt(1, idxStructId);
            rs = ps.executeQuery();
            while (rs.next())
            {
                RelatedTopic rt = new RelatedTopic();
                rt.setIdxStructId(new Integer(rs.getInt(1)));
                rt.setTopicText(rs.getString(2));
                relatedTopics.add(rt);
            }
        }
        catch (Exception e)
        {
            _LOG.error("exception thrown while obtaining rts from db", e);
            throw new ContentFactoryException(e);
        }
        finally
        {
            // Closes in reverse order of opening, each close in its own try. A null left by an
            // earlier failure, or a failing close, then cannot skip the other closes or replace
            // the exception already being thrown.
            try
            {
                rs.close();
            }
            catch (Exception e)
            {
            }
            try
            {
                ps.close();
            }
            catch (Exception e)
            {
            }
            try
            {
                conn.close();
            }
            catch (Exception e)
            {
            }
        }
        return relatedTopics;
    }

    /**
     * Only the ids of these topics matter, because removeAll in getContentElement matches on
     * RelatedTopic.equals.
     */
    private Set getNarrowerTopics(int idxStructId) throws ContentFactoryException
    {
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection conn = null;

        Set narrowerTopics = new HashSet();

        // As in getRelatedTopics, a failure fails the whole element, so no narrower topic is
        // left among the related ones.
        try
        {
            conn = DriverManager.getConnection(OecConfigurator.getInstance().getOecDbURL());
            ps = conn.prepareStatement(NT_SQL);
            ps.setInt(1, idxStructId);
            rs = ps.executeQuery();
            while (rs.next())
            {
                RelatedTopic rt = new RelatedTopic();
                rt.setIdxStructId(new Integer(rs.getInt(1)));
                rt.setTopicText(rs.getString(2));
                narrowerTopics.add(rt);
            }
        }
        catch (Exception e)
        {
            _LOG.error("exception thrown while obtaining nts from db", e);
            throw new ContentFactoryException(e);
        }
        finally
        {
            try
            {
                rs.close();
            }
            catch (Exception e)
            {
            }
            try
            {
                ps.close();
            }
            catch (Exception e)
            {
            }
            try
            {
                conn.close();
            }
            catch (Exception e)
            {
            }
        }
        return narrowerTopics;
    }

    /**
     * 
     * @param idxStructId
     * @return Set of RelatedTopic Objects
     * @throws ContentFactoryException
     */
    protected Set getSeeAlsoFlags(int idxStructId) throws ContentFactoryException
    {
        // As with the database lookups, a parse or format failure here becomes a
        // ContentFactoryException and fails the whole element.
        IndexIdentifier ieId = new IndexIdentifier(idxStructId);
        // Fetches the entry's own XML as an XmlElement. This call sits outside the try, so a
        // failure here reaches the caller without being logged or wrapped by this method.
        XmlElement xml = (XmlElement) ContentFactoryFactory.get("oec2").getContentElement(ieId);
        Set seeAlsoFlags = new HashSet();

        try
        {
            // An entry with no XML adds no flags; the immutable empty set is fine because the
            // caller only reads it through addAll.
            if (xml == null) { return Collections.EMPTY_SET; }

            DocumentBuilder builder = this.getDocumentBuilder();
            // The body gets the DOCTYPE header first so the entity references it contains can be
            // expanded during parsing.
            Document doc = builder.parse(new InputSource(new StringReader(getCompleteXml(xml
                .getAsString()))));
            NodeList nodelist = XPathAPI.selectNodeList(doc, _XPATH);
            for (int i = 0; i < nodelist.getLength(); i++)
            {
                String indexRefId = null;
                String flagText = null;
                Element elem = (Element) nodelist.item(i);
                // Only the first flag_text of a flag is read.
                NodeList flag_texts = elem.getElementsByTagName("flag_text");
                if (flag_texts != null && flag_texts.getLength() > 0)
                {
                    Element flag_text = (Element) flag_texts.item(0);
                    NodeList nodes = flag_text.getChildNodes();
                    StringBuffer buff = new StringBuffer();
                    // Builds the text from the direct children of flag_text. A text node adds its
                    // value. A charundef, charfont or charemph element adds its char attribute.
                    // Any other element adds nothing, not even text nested inside it. Example:
                    // text "A", a charemph with char="x", then text "B" gives "AxB". A missing
                    // char attribute throws and fails the whole element.
                    for (int j = 0; j < nodes.getLength(); j++)
                    {
                        Node node = nodes.item(j);
                        if (node.getNodeName().equals("charundef")
                            || node.getNodeName().equals("charfont")
                            || node.getNodeName().equals("charemph"))
                        {
                            NamedNodeMap map = node.getAttributes();
                            Node character = map.getNamedItem("char");
                            buff.append(character.getNodeValue());
                        }
                        if (node.getNodeValue() != null)
                        {
                            buff.append(node.getNodeValue());
                        }
                    }
                    flagText = buff.toString();
                    if (_LOG.isDebugEnabled())
                    {
                        _LOG.debug(new StringBuffer().append("flagText:").append(flagText).toString());
                    }

                }
                // Takes the id attribute of the first index_ref. When the attribute is absent, DOM
                // returns an empty string, which parseInt rejects, failing the whole element.
                NodeList index_refs = elem.getElementsByTagName("index_ref");
                if (index_refs != null && index_refs.getLength() > 0)
                {
                    Element index_ref = (Element) index_refs.item(0);
                    indexRefId = index_ref.getAttribute("id");
                    if (_LOG.isDebugEnabled())
                    {
                        _LOG.debug(new StringBuffer().append("indexRefId:").append(indexRefId)
                            .toString());
                    }
                }

                // A flag is kept only when it has both text and a reference; a flag lacking either
                // is skipped.
                if (flagText != null && indexRefId != null)
                {
                    RelatedTopic rt = new RelatedTopic();
                    rt.setIdxStructId(new Integer(Integer.parseInt(indexRefId)));
                    rt.setTopicText(flagText);
                    seeAlsoFlags.add(rt);
                }
            }
            return seeAlsoFlags;
        }
        catch (Exception e)
        {
            _LOG.error("exception thrown while obtaining See Also flags");
            throw new ContentFactoryException(e);
        }
    }

    /**
     * Creates a new non-validating builder on each call that expands entity references; the
     * resolver supplies the external entities pulled in by the header.
     */
    private DocumentBuilder getDocumentBuilder() throws FactoryConfigurationError,
        ParserConfigurationException
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(false);
        factory.setExpandEntityReferences(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setEntityResolver(new BritannicaEntityResolver());
        return builder;
    }

    private ContentElement createRelatedTopicsXmlElement(Set relatedTopics)
    {
        // Topics come out in HashSet iteration order, which is unspecified.
        StringBuffer buff = new StringBuffer("<related_topics>");
        for (Iterator iter = relatedTopics.iterator(); iter.hasNext();)
        {
            RelatedTopic rt = (RelatedTopic) iter.next();
            buff.append("<related_topic idx_struct_id=\"");
            buff.append(rt.getIdxStructId());
            buff.append("\">");
            // The ampersand is replaced first so the entities added for "<" are not escaped again;
            // "R&D <x>" becomes "R&amp;D &lt;x>". A null text is written as "null" by
            // String.valueOf.
            buff.append(String.valueOf(rt.getTopicText()).replace("&", "&amp;").replace("<", "&lt;"));
            buff.append("</related_topic>");
        }
        buff.append("</related_topics>");
        if (_LOG.isDebugEnabled())
        {
            _LOG.debug(new StringBuffer().append("relatedTopicsXML:").append(buff.toString())
                .toString());
        }
        return new XmlElement(null, buff.toString());
    }

    public static String getCompleteXml(String body)
    {
        // The body must not carry its own XML declaration or DOCTYPE, since the header already
        // supplies both and a second one would not parse.
        return XML_PREFIX.concat(body);
    }
}
