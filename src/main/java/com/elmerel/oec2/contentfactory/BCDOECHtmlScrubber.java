package com.elmerel.oec2.contentfactory;

import com.elmerel.oec2.sql.Lookups;
import com.elmerel.oec2.sql.OECBinary;

import org.apache.log4j.Category;
import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
 * Subclass of OECHtmlScrubber defining the HTML scrubber for article data
 * whose links are rewritten to ebcid: content identifier paths.
 */
public class BCDOECHtmlScrubber extends OECHtmlScrubber 
				implements Scrubber {

  private static final Category _log = Category.getInstance(BCDOECHtmlScrubber.class);

/**
 * Runs all scrub passes in order.
 */
  protected void mainScrub() {
    // A RESyntaxException in any pass skips all the passes after it, but the buffer keeps the
    // changes already made.
    try {
      titleScrub();
      articleScrub();
      imageScrub();
      assemblyScrub();
      idxrefScrub();
      idxstructScrub();
      tableScrub();      // also removes "Back to the top" links
      anchorLinkScrub(); //add javascript scroll to link
      anchorTagScrub(); //make a's with names actual anchors
      headingScrub(); //removes the first h1 heading
    } catch (RESyntaxException ex) {
      _log.error("mainScrub exception", ex);
    }
  }

  /**
   * Custom assembly scrub for modulating path info.
   */
  protected void assemblyScrub(String pattern, boolean closeMe)
       throws RESyntaxException {
    if (_log.isDebugEnabled()) {
	    _log.debug("assemblyScrub where pattern is '" + pattern + "'");
	  }

    // Each loop replaces only the first match and then rescans the buffer from the start. The
    // replacement text must never match the pattern again, or the loop does not end.
    RE regexp = new RE(pattern, RE.MATCH_CASEINDEPENDENT);
    while (regexp.match(getScrubBuffer())) {
      String assemblyId = regexp.getParen(1);

      // construct a substitute string for the anchor match
      StringBuffer substString = new StringBuffer();
      // The opening anchor is always written. The thumbnail img is added only when a binary is
      // found, and the closing </a> only then and only if closeMe is set.
      substString.append("<a href=\"").append(getAssemblyPath());
      substString.append("?assemblyId=").append(assemblyId);
      substString.append("\">");
      try {
        // Both a non-numeric id and a failed lookup are logged, and the match is still replaced
        // with the opening anchor alone.
        OECBinary binary = lookups.getFirstBinaryForAssemblyId(Integer.parseInt(assemblyId));
        if (binary != null) {
          int bin_id = binary.getBinaryId();
          int width  = binary.getThumbWidth();
          int height = binary.getThumbHeight();

          substString.append("<img src=\"").append(getThumbnailPath());
          substString.append("?binaryId=").append(String.valueOf(bin_id));
          substString.append("\" ");

          substString.append("width=\"").append(String.valueOf(width));
          substString.append("\" ");

          substString.append("height=\"").append(String.valueOf(height));
          substString.append("\" ");
          substString.append("arthref=\"").append(getAssemblyPath()).append("?id=").append(assemblyId).append("\">");
          if(closeMe){
              substString.append("</a>");
          }
        } else {
          _log.warn("no binary id for assembly id: " + assemblyId);
        }
      } catch (Exception ex) {
        _log.error("assemblyScrub exception for lookups.getFirstBinaryForAssemblyId"
                   + " where id is " + assemblyId,
                   ex);
      }
      setScrubBuffer(regexp.subst(getScrubBuffer(),
                                  substString.toString(),
                                  RE.REPLACE_FIRSTONLY));
    }
 }

/**
 * Scrub a generic article anchor
 */
  protected void articleScrub() throws RESyntaxException {
    // handles resolution of genericized <article/> nodes

    // 1st Handle tocid references
    RE regexp = new RE("href=\"article\\?tocId=(\\d*)\"",
                       RE.MATCH_CASEINDEPENDENT);
    while (regexp.match(getScrubBuffer())) {
      String tocId = regexp.getParen(1);
      // (\d*) allows an empty id, and parseInt("") throws. Any failed lookup leaves articleId
      // empty, so the link is still rewritten with a bare "&articleId=". For example,
      // href="article?tocId=55" becomes
      // href="ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?tocId=55&articleId=" followed
      // by the looked-up id.
      String articleId = "";
      try {
        articleId = String.valueOf(Lookups.instance().getArticleIdFromTocId(Integer.parseInt(tocId)));
      } catch (Exception e) { }
      // construct a substitute string for the anchor match
      StringBuffer substString = new StringBuffer();
      substString.append("href=\"").append(getArticlePath());
      substString.append("?tocId=").append(tocId);
      substString.append("&articleId=").append(articleId);
      substString.append("\"");
      setScrubBuffer(regexp.subst(getScrubBuffer(),
                                  substString.toString(),
                                  RE.REPLACE_FIRSTONLY));
    }

    // Then handle eu references
    regexp = new RE("href=\"article\\?eu=(\\d*)\"",
                    RE.MATCH_CASEINDEPENDENT);
    while (regexp.match(getScrubBuffer())) {
      String euId = regexp.getParen(1);
      // If the first lookup throws, both ids stay empty. If only the second throws, articleId is
      // kept and tocId stays empty.
      String articleId = "";
      String tocId = "";
      try {
        articleId = String.valueOf(Lookups.instance().getArticleIdForEuId(Integer.parseInt(euId)));
        tocId     = String.valueOf(Lookups.instance().getTocIdForEuId(Integer.parseInt(euId)));
      } catch (Exception e) { }
      // construct a substitute string for the anchor match
      StringBuffer substString = new StringBuffer();
      substString.append("href=\"").append(getArticlePath());
      substString.append("?tocId=").append(tocId);
      substString.append("&articleId=").append(articleId);
      substString.append("\"");
      setScrubBuffer(regexp.subst(getScrubBuffer(),
                                  substString.toString(),
                                  RE.REPLACE_FIRSTONLY));
    }

  }

/**
 * Scrub a generic table anchor - specifically removes back to top
 */
  protected void tableScrub() throws RESyntaxException {
    // handles resolution of genericized <table/> nodes and
    // also removes any element whose text is "back to the top"

    // 1st Handle tocid references
    RE regexp = new RE("href=\"table\\?tocId=(\\d*)\"",
                       RE.MATCH_CASEINDEPENDENT);
    // Table links are rewritten to the article path, with the same tocId and articleId query as
    // article links.
    while (regexp.match(getScrubBuffer())) {
      String tocId = regexp.getParen(1);
      String articleId = "";
      try {
        articleId = String.valueOf(Lookups.instance().getArticleIdFromTocId(Integer.parseInt(tocId)));
      } catch (Exception e) { }
      // construct a substitute string for the anchor match
      StringBuffer substString = new StringBuffer();
      substString.append("href=\"").append(getArticlePath());
      substString.append("?tocId=").append(tocId);
      substString.append("&articleId=").append(articleId);
      substString.append("\"");
      setScrubBuffer(regexp.subst(getScrubBuffer(),
                                  substString.toString(),
                                  RE.REPLACE_FIRSTONLY));
    }

    // Then handle eu references
    regexp = new RE("href=\"table\\?eu=(\\d*)\"",
                    RE.MATCH_CASEINDEPENDENT);
    while (regexp.match(getScrubBuffer())) {
      String euId = regexp.getParen(1);
      String articleId = "";
      String tocId = "";
      try {
        articleId = String.valueOf(Lookups.instance().getArticleIdForEuId(Integer.parseInt(euId)));
        tocId     = String.valueOf(Lookups.instance().getTocIdForEuId(Integer.parseInt(euId)));
      } catch (Exception e) { }
      // construct a substitute string for the anchor match
      StringBuffer substString = new StringBuffer();
      substString.append("href=\"").append(getArticlePath());
      substString.append("?tocId=").append(tocId);
      substString.append("&articleId=").append(articleId);
      substString.append("\"");
      setScrubBuffer(regexp.subst(getScrubBuffer(),
                                  substString.toString(),
                                  RE.REPLACE_FIRSTONLY));
    }

    // Then handle removal of back to the top
    regexp = new RE("<[^>]+>Back[(\r\n)|(\n)|( )]+to[(\r\n)|(\n)|( )]+the[(\r\n)|(\n)|( )]+top[(\r\n)|(\n)|( )]*</[A-Za-z0-9]*>",
                    RE.MATCH_CASEINDEPENDENT);
    // Each match, from an opening tag through "Back to the top" to the next closing tag, is
    // removed whole, in any letter case. The replacement is empty, so the buffer shrinks on every
    // pass and the loop ends.
    while (regexp.match(getScrubBuffer())) {
      // construct a substitute string for the anchor match
      StringBuffer substString = new StringBuffer();
      substString.append("");
      setScrubBuffer(regexp.subst(getScrubBuffer(),
                                  substString.toString(),
                                  RE.REPLACE_FIRSTONLY));
    }

  }

/**
 * handle turning index structure references into links
 */
  protected void idxstructScrub() throws RESyntaxException {
    // handles resolution of genericized <idxstruct/> nodes

    RE regexp = new RE("href=\"topic\\?idxStructId=(\\d*)&typeId=13\"",
                       RE.MATCH_CASEINDEPENDENT);
    // Only links with typeId=13 are rewritten, and the typeId is not carried into the new link.
    while (regexp.match(getScrubBuffer())) {
      String idxstructId = regexp.getParen(1);

      // construct a substitute string for the anchor match
      StringBuffer substString = new StringBuffer();
      substString.append("href=\"").append(getIdxStructPath());
      substString.append("?idxStructId=").append(idxstructId);
      substString.append("\"");
      setScrubBuffer(regexp.subst(getScrubBuffer(),
                                  substString.toString(),
                                  RE.REPLACE_FIRSTONLY));
    }

  }

  /**
   * scrub for anchor links
  */
  protected void anchorLinkScrub() throws RESyntaxException {
    // handles resolution of a href links

	  RE regexp = new RE("href=\"#([A-Za-z0-9]*)\"", RE.MATCH_CASEINDEPENDENT);
          
    // For example, href="#sec2" becomes href="javascript:scrollToAnchor('sec2');". Names are
    // limited to letters and digits, so no quote can appear inside the generated script string. An
    // empty name gives scrollToAnchor('').
    while (regexp.match(getScrubBuffer())) {
      String anchor = regexp.getParen(1);
      
	    // construct a substitute string for the anchor match
	    StringBuffer substString = new StringBuffer();

	    substString.append("href=\"javascript:scrollToAnchor('");
	    substString.append(anchor);
	    substString.append("');\"");
      
        setScrubBuffer(regexp.subst(getScrubBuffer(),
                                  substString.toString(),
                                  RE.REPLACE_FIRSTONLY));
    }

  }
	
  /**
   * scrub for anchor tags, fix them to be a's with ids rather than names
  */
	protected void anchorTagScrub() throws RESyntaxException {
		// Matches "a name=" anywhere in the buffer, not only directly after "<"; for example, <a
		// name="top"> becomes <a id="top">.
		RE regexp = new RE("a name=\"([A-Za-z0-9]*)\"", RE.MATCH_CASEINDEPENDENT);
	          
	    while (regexp.match(getScrubBuffer())) {
	      String id = regexp.getParen(1);
	      
		    // construct a substitute string for the anchor match
		    StringBuffer substString = new StringBuffer();

		    substString.append("a id=\"");
		    substString.append(id);
		    substString.append("\"");
	      
	        setScrubBuffer(regexp.subst(getScrubBuffer(),
	                                  substString.toString(),
	                                  RE.REPLACE_FIRSTONLY));
	   }
		
	}
	
	/**
	 * Remove first h1 tag in the content.
	 */
	protected void headingScrub() throws RESyntaxException {
		RE regexp = new RE("<h1[^>]*>.*?</h1>",RE.MATCH_CASEINDEPENDENT);
		
		// Only the first h1 element is removed; any later h1 elements stay.
		if (regexp.match(getScrubBuffer())) {
			StringBuffer substString = new StringBuffer();
			substString.append("");
		
			setScrubBuffer(regexp.subst(getScrubBuffer(),
					substString.toString(),
					RE.REPLACE_FIRSTONLY));
		}
		 
	}
	
  /**
   * These getters supply the link prefixes for the passes above. They are protected and not final,
   * so a subclass can redirect links by overriding them.
   */
  protected String getArticlePath() {
	  return "ebcid:com.elmerel.oec2.identifier.ArticleIdentifier";
  }
  
  protected String getAssemblyPath() {
	  return "ebcid:com.elmerel.oec2.identifier.AssemblyIdentifier";
  }

  protected String getThumbnailPath() {
	  return "ebcid:com.elmerel.oec2.identifier.ThumbBinaryIdentifier";
  }

  protected String getInlineImagePath() {
	 return "ebcid:com.elmerel.cd.content.oec.identifiers.InlineBinaryIdentifier";
  }

  protected String getIdxStructPath() {
	  return "ebcid:com.elmerel.oec2.identifier.IndexEntryContentIdentifier";
  }
}
