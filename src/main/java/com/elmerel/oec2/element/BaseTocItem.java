/*
 * A mutable bean for one table-of-contents entry, adding article id, parent TOC id, sequence
 * number, level, XML and URL titles and a content flag to BaseTocStructure. The integer fields
 * start at -1 to mark unset values. Their setters pass values through Util.assertNonNegative
 * before storing.
 */
package com.elmerel.oec2.element;

import com.elmerel.contentfactory.Util;
import com.elmerel.oec2.identifier.BaseTocStructureIdentifier;

public class BaseTocItem extends BaseTocStructure
{
   public BaseTocItem(BaseTocStructureIdentifier tocNodeId, String mimeType) {
      super(tocNodeId, mimeType);
   }

   public int getArticleId() {
      return _articleId;
   }
   public void setArticleId(int articleId) {
      Util.assertNonNegative("ArticleId", articleId);
      _articleId = articleId;
   }

   public Integer getParentTocId() {
      return _parentTocId;
   }
   /**
    * A null parent is stored without the check; a non-null one is checked before storing.
    */
   public void setParentTocId(Integer parentTocId) {
      if (null != parentTocId)
         Util.assertNonNegative("ParentTocId", parentTocId);
      _parentTocId = parentTocId;
   }

   public int getSequenceNumber() {
      return _sequenceNumber;
   }
   public void setSequenceNumber(int sequenceNumber) {
      Util.assertNonNegative("SequenceNumber", sequenceNumber);
      _sequenceNumber = sequenceNumber;
   }

   public int getTocLevel() {
      return _tocLevel;
   }
   public void setTocLevel(int tocLevel) {
      Util.assertNonNegative("TocLevel", tocLevel);
      _tocLevel = tocLevel;
   }

   public String getXmlTitle() {
      return _xmlTitle;
   }
   public void setXmlTitle(String xmlTitle) {
      _xmlTitle = xmlTitle;
   }

   public String getUrlTitle() {
      return _urlTitle;
   }
   public void setUrlTitle(String urlTitle) {
      _urlTitle = urlTitle;
   }

   /**
    * The flag is kept as text, defaulting to "false", so callers compare strings rather than
    * booleans.
    */
   public String getHasContent() {
      return _hasContent;
   }
   public void setHasContent(String hasContent) {
      _hasContent = hasContent;
   }

   private int _articleId      = -1;
   private int _sequenceNumber = -1;
   private int _tocLevel       = -1;
   private String _hasContent = "false";

   /**
    * Null until set, unlike the int fields, which use -1.
    */
   private Integer _parentTocId = null;
   private String  _xmlTitle    = null;
   private String  _urlTitle    = null;
}
