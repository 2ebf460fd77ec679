/*
 * Supplies first-paragraph XML summaries for a list of articles, using the summary machinery of
 * BaseOecxXmlSummaryContentFactory, which also fixes the database URL and summary format. accept
 * takes only a SummaryIdentifier that wraps a non-empty list whose first entry is an
 * ArticleIdentifier. makeSql turns the list into one IN query. makeContentIdentifier and
 * extractXml read a row's article id and its first-paragraph clob.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.identifiers.ListIdentifier;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;
import com.elmerel.oec2.identifier.ArticleIdentifier;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

public class ArticleXmlSummaryContentFactory extends BaseOecxXmlSummaryContentFactory
        implements ContentIdentifierFilter {

  /**
   * SEQ_NBR = 0 limits the result to the toc row numbered 0 of each listed article.
   */
  private static final String _SQL_FORMAT = "select ARTICLE_ID, XML_FIRST_PARA"
                                            + " from OECX_TOC where ARTICLE_ID in ({0})"
                                            + " and SEQ_NBR = 0";

  public ArticleXmlSummaryContentFactory () {

  }

  public boolean accept (ContentIdentifier id) {
    boolean accept = false;
    if (id instanceof SummaryIdentifier) {
      id = ((SummaryIdentifier)id).getDelegateContentIdentifier();
      // Only the first entry is checked, while makeSql casts every entry, so a list mixing types
      // fails there with ClassCastException.
      if (id instanceof ListIdentifier && ((ListIdentifier)id).size() > 0) {
        id = ((ListIdentifier)id).get(0);
        if (id instanceof ArticleIdentifier) {
          accept = true;
        }
      }
    }
    return accept;
  }

  protected String makeSql (ListIdentifier listId) {
    StringBuffer inClause = new StringBuffer();
    // A comma follows every id except the last; for example, ids 12, 7 and 30 give 12,7,30.
    for (int i = 0; i < listId.size(); i += 1) {
      ArticleIdentifier id = (ArticleIdentifier)listId.get(i);
      inClause.append(id.getArticleId());
      if ((i + 1) < listId.size()) {
        inClause.append(",");
      }
    }

    // The ids are joined as a string beforehand, so MessageFormat inserts them verbatim rather
    // than formatting them as numbers with locale grouping such as 1,234.
    return MessageFormat.format(_SQL_FORMAT, new Object[] { inClause.toString() });
  }

  protected ContentIdentifier makeContentIdentifier (ResultSet results)
      throws SQLException {
    return new ArticleIdentifier(results.getInt("ARTICLE_ID"));
  }

  protected String extractXml (ResultSet results) throws SQLException, IOException {
    return BaseDatabaseContentFactory.clobToString(results.getClob("XML_FIRST_PARA"));
  }

}
