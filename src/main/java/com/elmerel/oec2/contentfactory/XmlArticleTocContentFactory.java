/*
 * Produces table-of-contents XML for an article. getContentElement picks a starting TOC id through
 * Lookups and fetches a TocHeadingTree from the "oec2" factory registry. createTocSummary then
 * groups the headings in a HashMap keyed by parent TOC id, with level 0 and level 1 headings under
 * the null key. processTree walks that map depth-first from the null key, recursing on each
 * heading's own id to nest its children inside it.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.element.TocHeading;
import com.elmerel.oec2.element.TocHeadingTree;
import com.elmerel.oec2.identifier.ArticleTocIdentifier;
import com.elmerel.oec2.identifier.TocHeadingTreeIdentifier;
import com.elmerel.oec2.sql.Lookups;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;

public class XmlArticleTocContentFactory implements ContentFactory,
    ContentIdentifierFilter {

  private static final Category _log =
    Category.getInstance(XmlArticleTocContentFactory.class);

  /**
   * Builds the table of contents xml for an article.
   * - If the current toc id is -1, the article's level 0 toc id is used.
   * - Otherwise the parent of the current toc id is used, or the current toc id
   *   itself if it has no parent.
   */
  public ContentElement getContentElement(final ContentIdentifier cid) throws
      ContentFactoryException {
    if (this.accept(cid)) {
      try {
        int tocid = 0;
        ArticleTocIdentifier artId = (ArticleTocIdentifier) cid;
        // A current id above -1 names a real node, so the tree starts at its parent; a -1 answer
        // from the parent lookup falls back to the current id.
        if (artId.getCurrentTocId() > -1) {
          tocid = Lookups.instance().getParentTocId(artId.getCurrentTocId());
          if (tocid == -1) {
            tocid = artId.getCurrentTocId();
          }
        } else {
          tocid = Lookups.instance().getLevel0TocIdForArticleId(artId.
              getArticleId());
        }
        TocHeadingTreeIdentifier tntid = new TocHeadingTreeIdentifier(tocid);
        // The cast relies on the "oec2" registry answering a TocHeadingTreeIdentifier with a
        // TocHeadingTree.
        TocHeadingTree toc = (TocHeadingTree) ContentFactoryFactory.get("oec2").
                             getContentElement(tntid);
        String tocTree = createTocSummary(toc);
        return new XmlElement(cid, tocTree);
      } catch (SQLException e) {
        throw new ContentFactoryException("SQL exception during " +
                                          "getting table of content xml " , e);
      }
    } else {
      throw new ContentFactoryException("Unacceptable: " + cid);
    }
  }

  /**
   *
   * @param cid content identifier
   * @return true if type is ArticleTocIdenifier, false otherwise.
   */
  public boolean accept(final ContentIdentifier cid) {
    return cid instanceof ArticleTocIdentifier;
  }

  /**
   *
   * @param toc table of contents heading tree.
   * @return table of contents tree xml.
   */
  private String createTocSummary(final TocHeadingTree toc) throws
      ContentFactoryException {
    _log.debug("building xml");
    StringBuffer buffer = new StringBuffer();
    buffer.append("<toc");
    // The urltitle attribute comes from the first heading the tree yields. An empty tree gives
    // just "<toc>\n</toc>" with no attribute.
    if (toc.size() > 0) {
      TocHeading firstNode = (TocHeading) toc.getTocItems().next();
      buffer.append(" urltitle=\"").append(firstNode.getUrlTitle()).append(
          "\"");
    }
    buffer.append(">\n");
    if (toc.size() > 0) {
      Iterator headings = toc.getTocItems();
      HashMap headingTree = new HashMap();
      while (headings.hasNext()) {
        TocHeading heading = (TocHeading) headings.next();
        Integer key = heading.getParentTocId();
        int level = heading.getTocLevel();
        // Level 0 headings are rewritten to level 1 on the shared TocHeading object and, like
        // level 1, are filed under the null key, so they become the roots. Deeper headings are
        // filed under their parent id. For example, a level 2 heading with parent 57 lands in the
        // list for key 57 and is emitted inside the element whose tocid is 57.
        switch (level) {
        case 0:
          heading.setTocLevel(1);
          // fall thru is intended here
        case 1:
          key = null;
          break;
        default:
          break;
        }
        // Each list keeps the tree's iteration order, which becomes the sibling order in the XML.
        List headingList = (List) headingTree.get(key);
        if (headingList == null) {
          headingList = new ArrayList();
          headingTree.put(key, headingList);
        }
        headingList.add(heading);
      }
      // The null key holds the roots, so the walk starts there.
      processTree(null, headingTree, buffer);
    }
    buffer.append("</toc>");
    String xml = buffer.toString();
    if (_log.isDebugEnabled()) {
      _log.debug(new StringBuffer().append("toc xml: ").append(xml).toString());
    }
    return xml;
  }

  /**
   *
   * @param key tree node.
   * @param headingTree tree structure.
   * @param buffer xml
   */
  private void processTree(final Integer key, final HashMap headingTree,
                           final StringBuffer buffer) {
    // A key with no list means the heading has no children, so its element closes with nothing
    // nested.
    List headings = (List) headingTree.get(key);
    if (headings == null) {
      return;
    }
    for (Iterator headingIterator = headings.iterator(); headingIterator.
         hasNext(); ) {
      TocHeading heading = (TocHeading) headingIterator.next();
      int level = heading.getTocLevel();
      if (level == 0) {
        buffer.append("<title>").append(heading.getXmlTitle()).append(
            "</title>\n");
      }
      // The element name carries the level. For example, level 2 yields "<lv2 ...>" and, after its
      // children, "</lv2>".
      buffer.append("<lv").append(String.valueOf(level));
      buffer.append(" tocid=\"").append(String.valueOf(heading.getTocId())).
          append("\"");
      buffer.append(" seqnbr=\"").append(String.valueOf(heading.
                                                        getSequenceNumber())).
          append("\"");
      buffer.append(" has_content=\"").
          append(String.valueOf(heading.getHasContent())).
          append("\">\n");
      buffer.append("<headtitle>").append(heading.getXmlTitle()).append(
          "</headtitle>").append("\n");
      // This recursion runs between the opening and closing tags, so children nest inside their
      // parent. Its depth follows the depth of the parent chain.
      processTree(new Integer(heading.getTocId()), headingTree, buffer);
      buffer.append("</lv").append(level).append(">\n");
    }
  }

}
