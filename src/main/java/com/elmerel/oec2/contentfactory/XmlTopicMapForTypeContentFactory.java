/*
 * Builds one XML document for a single topic-map type of an index entry. accept admits only
 * OnlineTopicMapIdentifier, getContentElement hands off to getTopicMapForTypeXml, and that method
 * fetches the entry's index XML and headword XML from the "oec2" factory. It wraps them under a
 * topic_map_for_type root, then walks TMAP_TYPES and adds TopicMapHelper output for every type
 * name whose integer equals the requested type id.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.OnlineTopicMapTypes;
import com.elmerel.oec2.TopicMapHelper;
import com.elmerel.oec2.headwords.HeadwordIdentifier;
import com.elmerel.oec2.identifier.IndexIdentifier;
import com.elmerel.oec2.identifier.OnlineTopicMapIdentifier;

import java.util.Iterator;

public class XmlTopicMapForTypeContentFactory extends BaseContentFactory implements ContentIdentifierFilter {

	public boolean accept(ContentIdentifier cid) {
		return (cid != null) && (cid instanceof OnlineTopicMapIdentifier);
	}

	public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
		return getTopicMapForTypeXml(cid);
	}

	public XmlElement getTopicMapForTypeXml(ContentIdentifier cid) throws ContentFactoryException {
		// The cast fails for any other identifier type, so callers should check accept first.
		OnlineTopicMapIdentifier topicMapId = (OnlineTopicMapIdentifier)cid;
		IndexIdentifier idxId = new IndexIdentifier(topicMapId.getIdxStructId());
		// The index lookup and the headword lookup below use the same idxStructId, and both
		// results are cast to XmlElement.
		XmlElement indexEntryXml = (XmlElement) ContentFactoryFactory.
			get("oec2").
			getContentElement(idxId);
			
		//Getting the Headword index XML
		HeadwordIdentifier hid = new HeadwordIdentifier(topicMapId.getIdxStructId());
		XmlElement headwordsXml = (XmlElement)ContentFactoryFactory.
				get("oec2").
				getContentElement(hid);		
			
		StringBuffer bufXml = new StringBuffer();
		//The xml header
		bufXml.append("<?xml version=\"1.0\"?>\n");
		bufXml.append("<!DOCTYPE topic_map_for_type [\n");
		bufXml.append("<!ENTITY % oecdefault SYSTEM \"http://www.publisher.example/entities/oec/default\">\n");
		bufXml.append("%oecdefault;\n");
		bufXml.append("]>\n");		
		//Appending our XML
		bufXml.append("<topic_map_for_type type_id=\"");
		bufXml.append(String.valueOf(topicMapId.getTypeId()));
		bufXml.append("\">\n");
		//Appending the headword Index XML that has been obtained above
		bufXml.append(headwordsXml.getAsString());
		
		// Several names may map to the same id, so more than one helper fragment can be appended,
		// in the map's iteration order.
		Iterator typeKeys  = OnlineTopicMapTypes.TMAP_TYPES.keySet().iterator();
		boolean appendedHeadwordIndexXml = false;
		while (typeKeys.hasNext()) {
			String type = (String) typeKeys.next();
			Integer typeValue = (Integer) OnlineTopicMapTypes.TMAP_TYPES.get(type); 
			if( typeValue.intValue() == topicMapId.getTypeId()) {
				// The article_ref block is added at most once, just before the first matching name
				// other than "index_entry".
				if(!appendedHeadwordIndexXml && !(type.equals("index_entry"))){
					String indexEntryXmlString = indexEntryXml.getAsString();
					bufXml.append("<index_entry>");
					// This copies from the first article_ref opening tag through the end of the
					// last closing tag, so "<e><article_ref>x</article_ref></e>" gives
					// "<article_ref>x</article_ref>". A match at position 0 does not pass the > 0
					// test.
					if (indexEntryXmlString.indexOf("<article_ref") > 0){
						bufXml.append(indexEntryXmlString.substring(indexEntryXmlString.indexOf("<article_ref"),
											indexEntryXmlString.lastIndexOf("</article_ref>") + "</article_ref>".length()));
					}
					bufXml.append("</index_entry>");
					appendedHeadwordIndexXml = true;
				}
				bufXml.append(getTopicMapXMLForTypes(indexEntryXml.getAsString(),type));
			}	
		}
		bufXml.append("</topic_map_for_type>");
		return new XmlElement(cid, bufXml.toString());
	}
    
	/**
	 * Makes a new TopicMapHelper on each call and passes the type name before the index XML, the
	 * reverse of this method's parameter order.
	 */
	public String getTopicMapXMLForTypes(	String indexEntryXml, String topic ) throws ContentFactoryException{
		TopicMapHelper helper = new TopicMapHelper();
		return helper.getXML(topic,indexEntryXml);
	}	
}
