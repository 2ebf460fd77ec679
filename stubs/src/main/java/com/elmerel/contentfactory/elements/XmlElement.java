/*
 * Stand-in for the maker's content framework (not served by any registry): only the members
 * that com.elmerel.oec2 calls.
 */
package com.elmerel.contentfactory.elements;

import java.io.IOException;
import java.io.Reader;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.Util;

/**
 * XML text made for an identifier, held as given.
 */
public class XmlElement implements ContentElement
{
   public XmlElement( ContentIdentifier id, String xml )
   {
      _id = id;
      _xml = xml;
   }

   /**
    * Reads the whole reader here.
    */
   public XmlElement( ContentIdentifier id, Reader xml )
      throws IOException
   {
      this( id, Util.consumeReader( xml ) );
   }

   public String getAsString()
   {
      return _xml;
   }

   private final ContentIdentifier _id;
   private final String _xml;
}
