/*
 * A TOC node type that adds usage type, sort title, word count, XML content and a fast-fact value
 * to BaseTocItem. The one-argument constructor fixes the MIME type to "multipart/mixed". equals
 * and hashCode build on BaseTocStructure's versions.
 */
package com.elmerel.oec2.element;

import com.elmerel.contentfactory.Util;
import com.elmerel.oec2.identifier.TocNodeIdentifier;

public class TocNode extends BaseTocItem
{
   public TocNode(TocNodeIdentifier tocNodeId) {
	  this(tocNodeId, "multipart/mixed");
   }

   public TocNode(TocNodeIdentifier tocNodeId, String mimeType) {
      super(tocNodeId, mimeType);
   }


   public int getUsageTypeId() {
      return _usageTypeId;
   }
   public void setUsageTypeId(int usageTypeId) {
      Util.assertNonNegative("UsageTypeId", usageTypeId);
      _usageTypeId = usageTypeId;
   }

   public String getSortTitle() {
      return _sortTitle;
   }
   public void setSortTitle(String sortTitle) {
      _sortTitle = sortTitle;
   }

   public int getWordCount() {
      return _wordCount;
   }
   public void setWordCount(int wordCount) {
      Util.assertNonNegative("WordCount", wordCount);
      _wordCount = wordCount;
   }

   public String getXmlContent() {
      return _xmlContent;
   }
   public void setXmlContent(String xmlContent) {
      _xmlContent = xmlContent;
   }
   
   public int getFastFact() {
      return _fastFact;
   }   
   /**
    * Unlike the other int setters, this one has no non-negative check, so any value is stored,
    * including -1.
    */
   public void setFastFact(int fastFact) {      
      _fastFact = fastFact;
   }

   /**
    * Equality needs superclass equality and a TocNode argument; none of the fields added here take
    * part.
    */
   public boolean equals(Object o) {
      return super.equals(o) && o instanceof TocNode;
   }

   public int hashCode() {
      int hash = super.hashCode();
      // The base hash is shifted left by 2 and XORed with the hash of "TocNode", so a base hash of
      // 3 becomes 12 ^ "TocNode".hashCode().
      hash = hash << 2;
      hash ^= "TocNode".hashCode();
      return hash;
   }

   private int    _usageTypeId = -1;
   private int    _wordCount   = -1;
   private String _sortTitle   = null;
   private String _xmlContent  = null;
   private int    _fastFact  = -1;
}
