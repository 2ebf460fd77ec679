/*
 * Extracts pieces of topic-map XML for callers. getXML cuts the span of one named element out of a
 * string by plain text search, without parsing. getTopics prepends a DOCTYPE, parses the topic map
 * and runs it through the embedded stylesheet, which emits each topicType attribute value followed
 * by a bar. It then splits that text into a list of topic names. The compiled stylesheet lives in
 * one static Transformer that every instance shares, built on first use under the class lock.
 */
package com.elmerel.oec2;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Category;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class TopicMapHelper {
	private static final Category _log = Category.getInstance(TopicMapHelper.class);

	/**
	 * Built lazily inside getTopics and reused for every later call; it is only touched while the
	 * class lock is held.
	 */
	private static Transformer _topicTransformer;

	/**
	 * Text-output stylesheet: every element passes through its children's text, and a topicType
	 * element first writes the value of its first attribute and a bar, then its content.
	 */
	private static final String XSL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" "
			+ "xmlns:fo=\"http://www.w3.org/1999/XSL/Format\"><xsl:output method=\"text\" encoding=\"UTF-8\" indent=\"no\"/>"
			+ "<xsl:template match=\"*\"><xsl:apply-templates/></xsl:template>"
			+ "<xsl:template match=\"topicType\"><xsl:value-of select=\"@*\"></xsl:value-of>|<xsl:apply-templates/></xsl:template>"
			+ "</xsl:stylesheet>";

	/**
	 * Fetches the corresponding indexentry html snippet for a given topic and indexentry html
	 * 
	 * @param topicName
	 * @param indexEntryXML
	 * @return
	 */

	public String getXML(String topicName, String indexEntryXML) {
		try {

			// The span runs from the first opening tag to the last closing tag. For example,
			// topicName "a" in "<x><a>1</a></x>" gives start 3, stop 7 and the substring
			// "<a>1</a>"; nested elements of the same name stay inside.
			int start = indexEntryXML.indexOf("<" + topicName);
			if (start == -1) {
				return "";
			}

			String strStop = "</" + topicName + ">";
			int stop = indexEntryXML.lastIndexOf(strStop);
			// A missing or misplaced end tag yields null, unlike the empty string returned for a
			// missing start tag, so callers can tell the two cases apart.
			if (stop == -1 || stop < start) {
				_log.error("getXML exception while index for '" + topicName + "' from " + indexEntryXML);
				return null;
			}

			String result = indexEntryXML.substring(start, stop + strStop.length());
			if (_log.isDebugEnabled()) {
				_log.debug("getXML - " + result);
			}

			return result;
		} catch (Exception ex) {
			_log.error("getXML exception while transforming", ex);
		}
		return null;
	}

	public Iterator getTopics(String topicMapXML) {
		ArrayList topics = null;
		try {
			StringBuffer buf = new StringBuffer();
			buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			// The DOCTYPE declares the entity set through a parameter entity so that named
			// entities in the topic map resolve; the entity resolver set below supplies its
			// content.
			buf.append("<!DOCTYPE index [");
			buf
					.append(" <!ENTITY % default.oec.entities SYSTEM \"http://www.elmerel.com/entities/oec/default\">");
			buf.append(" %default.oec.entities; ]>");
			buf.append(topicMapXML);

			if (_log.isDebugEnabled()) {
				_log.debug("getTopics - xml is " + buf.toString());
			}

			SAXSource xmlSrc = new SAXSource(new InputSource(new java.io.StringReader(buf.toString())));

			XMLReader entityReader = XMLReaderFactory.createXMLReader();
			entityReader.setEntityResolver(new com.elmerel.entities.BritannicaEntityResolver());
			xmlSrc.setXMLReader(entityReader);

			StringWriter writer = new StringWriter();
			StreamResult targ = new StreamResult(writer);

			// A Transformer is not thread-safe, so the shared one is built and used by one
			// caller at a time.
			synchronized (TopicMapHelper.class) {
				if (_topicTransformer == null) {
					if (_log.isDebugEnabled()) {
						_log.debug("getTopics - xsl is " + XSL);
					}

					SAXSource xslSrc = new SAXSource(new InputSource(new java.io.StringReader(XSL)));

					_topicTransformer = TransformerFactory.newInstance().newTransformer(xslSrc);
				}

				_topicTransformer.transform(xmlSrc, targ);
			}
			String topicList = writer.toString().trim();

			if (topicList != null) {
				// Bars separate entries, and StringTokenizer skips empty tokens, so
				// "Article|Discard|" yields only "Article".
				StringTokenizer tok = new StringTokenizer(topicList, "|");
				String nextToken = null;
				topics = new ArrayList();

				while (tok.hasMoreTokens()) {
					nextToken = tok.nextToken();

					// Compared after trimming, so whitespace from indented input does not keep a
					// "Discard" token.
					if (!nextToken.trim().equals("Discard")) {
						topics.add(nextToken.trim());
					}
				}
			}
		} catch (Exception ex) {
			_log.error("getTopics exception while transforming", ex);
		}

		// Null means the parse or transform threw; an empty iterator means the output held no
		// topics.
		return (topics == null) ? null : topics.iterator();
	}
}
