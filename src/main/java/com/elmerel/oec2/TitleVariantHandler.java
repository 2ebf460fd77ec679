/*
 * Collects the text of each tvarint element of an XML document, in document order, into a list of
 * strings. startElement opens a buffer, characters appends to it while inside the element, and
 * endElement adds the buffer's text to the list. After a parse, parseTitleVariant returns the
 * list. instance returns one lazily created shared handler whose flags and list carry over between
 * calls.
 */
package com.elmerel.oec2;

import java.util.ArrayList;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * TitleVariantHandler acts as handler to parse title variants string.
 *
 *
 */
public class TitleVariantHandler extends DefaultHandler {
   private boolean _startTitleVariantTag;
   private boolean _endTitleVariantTag;
   /**
    * One shared instance. Each parse starts a new list in startDocument.
    */
   private static TitleVariantHandler _instance;
   private ArrayList _titleVariants = new ArrayList();
   private StringBuffer variants;
   private static final Category _log = Category.getInstance( TitleVariantHandler.class );
   
    public void startDocument() throws SAXException {
       // A new list rather than a cleared one, so a list returned from an earlier parse keeps its
       // contents.
       _titleVariants = new ArrayList();
    }

    public void startElement(String uri, String localName,String qName, 
                Attributes attributes) throws SAXException {
        if ("tvarint".equals(qName)) {
           _startTitleVariantTag = true;
           _endTitleVariantTag = false;
           variants = new StringBuffer();
           _log.debug("start title variant tag");
        }
     }
    
    public void endElement(String uri, String localName,
        String qName) throws SAXException {
       if ("tvarint".equals(qName)) {
          _endTitleVariantTag = true;
          _startTitleVariantTag = false;
          _log.debug("adding title variant :" + variants.toString() + " to the list");
          _titleVariants.add(variants.toString());
          _log.debug("end title variant tag");
       }
    }
    
    /**
     * SAX may split one text run over several calls, hence the buffer; text of elements nested
     * inside tvarint is appended too, so <tvarint>a<b>c</b></tvarint> gives "ac".
     */
    public void characters(char[] ch, int start, int length) throws SAXException {
       if(!_endTitleVariantTag && _startTitleVariantTag) {
          String str = new String(ch, start, length);
          variants.append(str);
       }
    }
    
    public static TitleVariantHandler instance() {
       if(_instance == null) {
          _instance = new TitleVariantHandler();
       }
       return _instance;
    }
    
    public ArrayList parseTitleVariant() {
       return _titleVariants;
    }
}
