/*
 * Builds an XML alphabetical browse list of person articles, starting from a key taken from a
 * BioBrowseIdentifier. getContentElement casts the identifier and hands it to getBioBrowseXml.
 * That method uses the identifier's ct value to choose which lookup column to join on, and builds
 * either a forward query or a backward query. It then runs the chosen query and writes each row as
 * an xmltitle element inside alphalist. The connection passed in is closed before the method
 * returns, whether or not the query succeeds.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.BioBrowseIdentifier;
import com.elmerel.oec2.sql.Lookups;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

/*
 * The XmlBioBrowseContentFactory is a class which loads the BioBrowseXml content elements from a corresponding content 
 * identifier.
 */

 public class XmlBioBrowseContentFactory extends BaseDatabaseContentFactory implements ContentIdentifierFilter 
 {
   public XmlBioBrowseContentFactory()
    {
     // Uses the OEC database URL from the configurator
     this(OecConfigurator.getInstance().getOecDbURL());
    }

   public XmlBioBrowseContentFactory(String connectString)
    {
     super(connectString);
    }
   
   /**
    * The cast is unchecked, so callers must pass only identifiers that accept approves; any other
    * type throws ClassCastException here.
    */
   public ContentElement getContentElement(Connection conn, ContentIdentifier id) throws ContentFactoryException
   {
     ContentElement result = null;
     BioBrowseIdentifier bbid = (BioBrowseIdentifier)id;
     result = getBioBrowseXml(conn, bbid);
     return result;
   }

    /**
    * This method is used to determine whether an identifier is an acceptable type
    * to be proccessed by this content factory.
    *
    * @return The boolean of acceptance or not
    */
                 
    public boolean accept(ContentIdentifier id)
    {
      return (id != null && (id instanceof BioBrowseIdentifier));
    }

    private XmlElement getBioBrowseXml(Connection conn, BioBrowseIdentifier identifier) throws ContentFactoryException
    {
	String articleType = null;
        // The ct value picks the join column on b: "ebi" gives ebi_article_id, "ebk" gives
        // ebk_article_id, and anything else gives eb_article_id. A null ct throws
        // NullPointerException.
        if(identifier.getCt().equals("ebi"))
	  articleType = "ebi_article_id";
	else if (identifier.getCt().equals("ebk"))
	  articleType = "ebk_article_id";
	else 
	  articleType = "eb_article_id";
      // The forward query takes person articles whose lowercased sort title is at or after the
      // key. The text ends on article_type_id so that the type condition can be appended below.
      StringBuffer alpha_search_next = new StringBuffer("select  a.article_id, a.xml_title, a.sort_title  from oecx_article a, oecx_subject_lookups b where a.is_person = 1 and lower(a.sort_title) >=? ");
        alpha_search_next.append(" and a.article_id = b.").append(articleType).append(" and  article_type_id");
	// The backward query takes titles at or before the key, starting from '!'. It stays inside a
	// subquery so that ROWNUM can limit it once it is ordered.
	StringBuffer alpha_search_prev = new StringBuffer("select * from (select  a.article_id, a.xml_title, a.sort_title  from oecx_article a, oecx_subject_lookups b where a.is_person = 1 and '!' <= sort_title and lower(a.sort_title) <= ? ");
      alpha_search_prev.append(" and a.article_id = b.").append(articleType).append(" and  article_type_id");
      XmlElement element  = null;
      PreparedStatement stmt = null;;
      ResultSet rset = null;
      StringBuffer xmlBuf = new StringBuffer("");
      // A two-element range becomes an IN list; any other length uses only the first element. For
      // example, {3,7} gives "article_type_id in (3,7)" and {5} gives "article_type_id=5". An
      // empty array throws ArrayIndexOutOfBoundsException.
      int[] idRange = identifier.getArticleTypeIdRange();
      if (idRange.length == 2)
      {
        alpha_search_next.append(" in ").append("(").append(idRange[0]).append(",").append(idRange[1]).append(")");
	alpha_search_prev.append(" in ").append("(").append(idRange[0]).append(",").append(idRange[1]).append(")");
      }
      else
      {
        alpha_search_next.append("=").append(idRange[0]);
	alpha_search_prev.append("=").append(idRange[0]);
      }
      alpha_search_next.append(" order by lower(a.sort_title)");
      // The inner descending order keeps the RETRIEVE_COUNT titles nearest below the key. The
      // outer "order by ROWNUM desc" turns them back into ascending order. With key "m", that
      // gives the 50 titles just before "m", listed A to Z.
      alpha_search_prev.append(" order by lower(a.sort_title) desc) where ROWNUM <=").append(RETRIEVE_COUNT).append(" order by ROWNUM desc");
      boolean browseDirectionIsForward = identifier.getBrowseDirectionIsForward();
      String alphaKey = identifier.getAlphaKey();
      if (alphaKey == null || alphaKey.length() == 0)
          alphaKey = "A";
      if(_log.isDebugEnabled())
        _log.debug("Browse direction is forward:" + browseDirectionIsForward);
      try
      {
         if(browseDirectionIsForward)
             stmt = conn.prepareStatement(alpha_search_next.toString());
          else
             stmt = conn.prepareStatement(alpha_search_prev.toString());
          // The key is lowercased to match lower(a.sort_title) in both queries. A missing key has
          // already become "A", so it binds as "a".
          stmt.setString(1, alphaKey.toLowerCase());
          rset = stmt.executeQuery();
          
          xmlBuf.append("<?xml version=\"1.0\"?>\n");
          xmlBuf.append("<!DOCTYPE article [\n");
          xmlBuf.append("<!ENTITY % default.oec.entities SYSTEM \"http://www.reference-works.example/entities/oec/default\">\n");
          xmlBuf.append("%default.oec.entities;\n");
          xmlBuf.append("]>\n");
          xmlBuf.append("<alphalist>");
        String sortTitle = null;
        String xmlAlphaKey = null;
        // This limit caps the forward query, which has no ROWNUM clause of its own.
        for (int magicHackCounter = 0; rset.next() && magicHackCounter < RETRIEVE_COUNT; magicHackCounter++)
        {
          xmlBuf.append("<xmltitle tocId=\"");
          // Column 1 is parsed as an int and mapped to a level-0 TOC id. A non-numeric value
          // throws NumberFormatException.
          xmlBuf.append(Lookups.instance().getLevel0TocIdFromArticleId(Integer.parseInt(rset.getString(1))));
          xmlBuf.append("\" alphaKey=\"");
          // A null sort title, or a lone double quote, falls back to "A"; the characters that
          // would break the attribute value are escaped. The element holds the display title.
          sortTitle  = rset.getString(3);
          if (sortTitle != null) {
              xmlAlphaKey = sortTitle;
              if (xmlAlphaKey.equals("\"")) {
                  xmlAlphaKey = "A";
              }
          } else    {
              xmlAlphaKey = "A";
          }
          // The & is replaced first so that the entities produced by the later replacements are
          // not escaped again. For example, Smith & "Jones" becomes Smith &amp; &quot;Jones&quot;.
          xmlBuf.append(xmlAlphaKey.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"));
          xmlBuf.append("\">");
          // The display title is appended as is, so any markup it holds becomes child content of
          // xmltitle.
          xmlBuf.append(rset.getString(2));
          xmlBuf.append("</xmltitle>\n");
        }
        
        xmlBuf.append("</alphalist>");
        element = new XmlElement(identifier, xmlBuf.toString());
       }
      catch(SQLException sqle)
      {
        _log.error("Error retrieving nodes", sqle);
        throw new ContentFactoryException("sql exception in XmlAlphaBrowseContentFactory retrieving " + identifier, sqle);
      }
      finally
      {
        try
        {
          stmt.close();
        }
        catch(Exception e)
        {
        }

        try
        {
          // The caller's connection is closed here, after the statement, so it cannot be reused.
          // Errors from either close are ignored.
          conn.close();
        }
        catch(Exception e)
        {
        }

      }
       return element;
   } 
   private static final Category _log = Category.getInstance(XmlBioBrowseContentFactory.class);
   /**
    * This one count caps both the backward query's ROWNUM and the loop over rows.
    */
   private static int RETRIEVE_COUNT = 50;
}
