package com.elmerel.oec2.element;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.oec2.identifier.BaseTocStructureIdentifier;

/**
 * Element base of the TOC items and trees: the identifier and the MIME type. Equality and hash
 * follow the TOC id only; subclasses add their own type checks.
 */
public class BaseTocStructure implements ContentElement
{
   public BaseTocStructure(BaseTocStructureIdentifier id, String mimeType) {
      _id = id;
      _mimeType = mimeType;
   }

   public BaseTocStructureIdentifier getContentIdentifier() {
      return _id;
   }

   public String getMimeType() {
      return _mimeType;
   }

   public int getTocId() {
      return _id.getTocId();
   }

   public boolean equals(Object o) {
      return o instanceof BaseTocStructure && ((BaseTocStructure) o).getTocId() == getTocId();
   }

   public int hashCode() {
      return getTocId();
   }

   private final BaseTocStructureIdentifier _id;
   private final String _mimeType;
}
