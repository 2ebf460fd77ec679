package com.elmerel.oec2;

import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.oec2.element.TocNode;
import com.elmerel.oec2.element.TocNodeTree;
import com.elmerel.oec2.identifier.TocNodeIdentifier;
import com.elmerel.oec2.identifier.TocNodeTreeIdentifier;

import java.util.Collections;
import java.util.Iterator;

import org.apache.log4j.Category;

/**
 * Turns TOC nodes, loaded through a content factory, into nested hN elements.
 */
public class XmlTocStructureHelper {
	private static final Category _log = Category.getInstance(XmlTocStructureHelper.class);

	private ContentFactory _tocFactory;

	/**
	 * Returns an XML fragment that corresponds directly to the passed in TocNodeTree
	 * 
	 * @param toc
	 * @return an XML fragment
	 * @throws ContentFactoryException
	 *             on any problem
	 */
	public String getTocXml(TocNodeTree toc) throws ContentFactoryException {
		String xml = "";
		// An empty tree gives "".
		if (toc.size() > 0) {
			Iterator nodes = toc.getTocItems();
			TocNode current = (TocNode) nodes.next();
			StringBuffer buffer = new StringBuffer();
			// Only the first node and its descendants are written. The node returned, if any, is
			// not rendered.
			getTocNodeXml(current, nodes, buffer);
			xml = buffer.toString();
		}
		return xml;
	}

	/**
	 * Returns an XML fragment that corresponds directly to the passed in {@link TocNode}.
	 * 
	 * <p>
	 * The passed in {@link TocNode}'s children are retrieved from the passed in {@link Iterator} and added to the XML
	 * fragment. As soon as a {@link TocNode} is encountered that is not a child of the passed in {@link TocNode},
	 * that {@link TocNode} is returned.
	 * </p>
	 * 
	 * <p>
	 * In order to get correct XML, the iterator of {@link TocNode} objects has to obey the following rules:
	 * <ul>
	 * <li>siblings are sorted in ascending order (for example 1, 2, 3)</li>
	 * <li>children are always encountered directly after the parent (for example 1, 1.1, 1.2, 2, 2.1)</li>
	 * <li>the tree is traversed in a depth-first fashion</li>
	 * </ul>
	 * </p>
	 * 
	 * <p>
	 * Nodes are enclosed in surrounding h* tags.
	 * </p>
	 * 
	 * @param current
	 * @param nodes
	 * @param xml
	 * @return a <code>TocNode</code>
	 * @throws ContentFactoryException
	 *             on any problem
	 */
	protected TocNode getTocNodeXml(TocNode current, Iterator nodes, StringBuffer xml) throws ContentFactoryException {
		if (_log.isDebugEnabled()) {
			_log.debug("current node: " + current);
		}

		// extract values from the given TOc node
		int curLevel = current.getTocLevel();
		int tocId = current.getTocId();
		int articleId = current.getArticleId();

		// Create the head tag for toc content (hN, where N = level)
		xml.append("<h").append(curLevel).append(" tocid=\"").append(tocId).append("\" artclid=\"").append(articleId)
				.append("\"").append(">");

		// If we have a fastfact prepend it to toc content
		if (current.getFastFact() > 0) {
			xml.append("<fastfact value=\"").append(current.getFastFact()).append("\"></fastfact>");
		}

		// Add toc content to h tag
		if (current.getXmlContent() != null) {
			xml.append(current.getXmlContent());
		}
		if (current.getXmlTitle() != null) {
			// Only these three exact titles add a headtitle. The entity references are written
			// as-is and must be declared wherever the result is parsed.
			if (current.getXmlTitle().equals("Additional Reading")) {
				xml.append("<headtitle>Additional Reading</headtitle>");
			}

			if (current.getXmlTitle().equals("&RepresentativeWorks;")) {
				xml.append("<headtitle>&RepresentativeWorks;</headtitle>");
			}

			if (current.getXmlTitle().equals("&MajorWorks;")) {
				xml.append("<headtitle>&MajorWorks;</headtitle>");
			}
		}

		// Reads one node ahead to decide whether it belongs inside this one.
		TocNode next = null;
		if (nodes.hasNext()) {
			next = (TocNode) nodes.next();
		}

		if (_log.isDebugEnabled()) {
			_log.debug("next node: " + next);
		}

		// Any deeper node nests here, even one more than a level deeper, so levels 1, 3 put an h3
		// straight inside the h1. Levels 1, 2, 2, 1 put two h2 in the first h1 and return the
		// second level-1 node.
		while (null != next && next.getTocLevel() > curLevel) {
			next = getTocNodeXml(next, nodes, xml);
		}

		xml.append("</h");
		xml.append(curLevel);
		xml.append(">");

		// This node has already been taken from the iterator, so the caller must handle it rather
		// than call next again. Recursion depth equals nesting depth.
		return next;
	}

	/**
	 * Returns an XML fragment that corresponds to the passed in TocNode alone; no children are added.
	 * 
	 * <p>
	 * The node is enclosed in a surrounding h* tag.
	 * </p>
	 * 
	 * @param toc
	 *            the TocNode
	 * @return an XML fragment
	 * @throws ContentFactoryException
	 *             on any problem
	 * @see #getTocNodeXml(TocNode, Iterator, StringBuffer)
	 */
	public String getTocXml(TocNode toc) throws ContentFactoryException {
		StringBuffer buffer = new StringBuffer();
		// With an empty iterator no children are read, so only this node's own tag is written.
		getTocNodeXml(toc, Collections.EMPTY_LIST.iterator(), buffer);
		return buffer.toString();
	}

	/**
	 * Returns the {@link TocNode} with the passed in tocId.
	 * 
	 * @param tocId
	 * @return the toc node
	 * @throws ContentFactoryException
	 *             on any error
	 */
	public TocNode getTocNode(int tocId) throws ContentFactoryException {
		TocNodeIdentifier tocIdentifier = new TocNodeIdentifier(tocId);
		TocNode toc = (TocNode) getTocContentFactory().getContentElement(tocIdentifier);
		return toc;
	}

	/**
	 * Returns the {@link TocNodeTree} with the passed in tocId.
	 * 
	 * @param tocId
	 * @return the toc node tree
	 * @throws ContentFactoryException
	 *             on any error
	 */
	public TocNodeTree getTocNodeTree(int tocId) throws ContentFactoryException {
		TocNodeTreeIdentifier tocIdentifier = new TocNodeTreeIdentifier(tocId);
		TocNodeTree toc = (TocNodeTree) getTocContentFactory().getContentElement(tocIdentifier);
		return toc;
	}

	/**
	 * Returns the {@link ContentFactory} to use.
	 * 
	 * @return content factory for toc
	 */
	protected ContentFactory getTocContentFactory() {
		// Uses the "oec2" factory, looked up on first use, unless one was set.
		if (_tocFactory == null) {
			_tocFactory = ContentFactoryFactory.get("oec2");
		}
		return _tocFactory;
	}

	/**
	 * Passing null makes the next use fall back to the "oec2" factory.
	 */
	public void setTocContentFactory(ContentFactory tocFactory) {
		_tocFactory = tocFactory;
	}
}
