package com.elmerel.oec2;

import com.elmerel.oec2.sql.Lookups;

import java.io.IOException;
import java.sql.SQLException;

import org.apache.log4j.Category;
import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
 * Replaces classic elements in article markup with HTML looked up by their tocid attribute.
 */
public class ClassicArticleParser {
   
   private static final Category _log = Category.getInstance(ClassicArticleParser.class);
   
   /**
    * Parses classic article to replace classic tags with the content.
    * @param article article to be parsed.
    * @return parsed article with classic articles
    * @throws SQLException - an error occurred while communicating with the database.
    * @throws IOException - a RegExp syntax error occurred.
    */
   public static String parseClassicArticle(String article) throws SQLException, IOException {

      _log.debug("performing classics substitution");
      
      try {
         // The paired form is handled first, then the self-closing form.
         String pattern = "<classic [^>]*tocid=\"(\\d*)\"[^>]*>\\s*</classic>";
         article = replaceClassicsPattern( article, pattern );
         
         pattern = "<classic [^>]*tocid=\"(\\d*)\"[^>]*/>";
         article = replaceClassicsPattern( article, pattern );
         
      } catch (RESyntaxException ex) {
         // Regular expression syntax errors reach callers as IOException carrying the message
         // text.
         throw new IOException(ex.toString());
      }
      return article;
   }

   private static String replaceClassicsPattern(String article, String pattern)
      throws SQLException, RESyntaxException, IOException {
      RE regexp = new RE( pattern );
      // Each pass replaces only the first match and then searches again from the start. HTML
      // inserted by a replacement is therefore searched as well.
      while ( regexp.match( article ) ) {
         int tocid = Integer.parseInt( regexp.getParen( 1 ) );
         if (_log.isDebugEnabled()) {
            _log.debug("replacing toc id : " + tocid );
         }
         String content = Lookups.instance().getClassicsHtml( tocid );
         if (_log.isDebugEnabled()) {
            _log.debug("replace with content: " + content );
         }
         
         article = regexp.subst( article, content, RE.REPLACE_FIRSTONLY );
      }
      return article;
   }
}
