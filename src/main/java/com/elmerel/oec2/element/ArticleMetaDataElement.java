/*
 * Holds one article's metadata as a mutable bean that callers fill through setters after
 * construction; only the identifier is fixed at creation. Any field never set keeps a sentinel: -1
 * for the numbers and null for the titles and the variant list. A reader can therefore tell "not
 * loaded" apart from a real zero or an empty title.
 */
package com.elmerel.oec2.element;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.oec2.identifier.ArticleMetaDataIdentifier;

import java.util.ArrayList;

/**
 * An article's metadata: type, word count, titles, level and title variants.
 */
public class ArticleMetaDataElement implements ContentElement
{
   public ArticleMetaDataElement(ArticleMetaDataIdentifier id) {
      _id = id;
   }

   public ArticleMetaDataIdentifier getContentIdentifier() { return _id; }

   public int getArticleTypeId() { return _articleTypeId; }
   public void setArticleTypeId(int articleTypeId) { _articleTypeId = articleTypeId; }

   public int getWordCount() { return _wordCount; }
   public void setWordCount(int wordCount) { _wordCount = wordCount; }

   public String getXmlTitle() { return _xmlTitle; }
   public void setXmlTitle(String xmlTitle) { _xmlTitle = xmlTitle; }

   public int getXlevel() { return _xlevel; }
   public void setXlevel(int xlevel) { _xlevel = xlevel; }

   public String getSortTitle() { return _sortTitle; }
   public void setSortTitle(String sortTitle) { _sortTitle = sortTitle; }

   /**
    * The list itself is returned and stored, with no copy, so a change made through either
    * reference is seen by this element too.
    */
   public ArrayList getTitleVariants() { return _titleVariants; }
   public void setTitleVariants(ArrayList titleVariants) { _titleVariants = titleVariants; }

   private final ArticleMetaDataIdentifier _id;
   /**
    * -1 marks "not set"; the same sentinel is used for word count and level below.
    */
   private int _articleTypeId = -1;
   private int _wordCount = -1;
   private String _xmlTitle = null;
   private int _xlevel = -1;
   private String _sortTitle = null;
   private ArrayList _titleVariants = null;
}
