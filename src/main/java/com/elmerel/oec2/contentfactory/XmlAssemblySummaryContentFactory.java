/*
 * Builds XML summaries of assemblies for a SummaryIdentifier that wraps either one
 * AssemblyIdentifier or a ListIdentifier of them. accept and getContentElement unwrap the delegate
 * in the same way, so a caller checks accept before asking for content. For a list, one query
 * returns a row per assembly, each row becomes an assemblySummary fragment stored in a map, and
 * buildXmlBody emits the fragments in the list's order inside a searchResult root. A single
 * assembly takes a different path: it uses two Lookups calls instead of the shared connection and
 * emits only the title and the thumbnail binary id.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.ListIdentifier;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.AssemblyIdentifier;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Category;

public class XmlAssemblySummaryContentFactory
  extends BaseDatabaseContentFactory
  implements ContentIdentifierFilter {
  /**
   * Static logger shared by all instances; debug output is guarded so the SQL and row strings are
   * only built when debug is on.
   */
  private static final Category _log = Category.getInstance(XmlAssemblySummaryContentFactory.class.getName());

  /**
   * Takes the database URL from the OecConfigurator singleton, so that configuration must be
   * loaded before this constructor runs.
   */
  public XmlAssemblySummaryContentFactory() {
    this(OecConfigurator.getInstance().getOecDbURL());
  }

  public XmlAssemblySummaryContentFactory(String connectString) {
    super(connectString);
  }


  /**
   * Only a SummaryIdentifier is accepted. A list delegate is accepted when it is non-empty and its
   * first element is an AssemblyIdentifier, so an empty list is rejected.
   */
  public boolean accept(ContentIdentifier cid) {
    boolean accept = false;

    if(cid instanceof SummaryIdentifier) {
      cid = ((SummaryIdentifier)cid).getDelegateContentIdentifier();
      if(cid instanceof AssemblyIdentifier) {
        accept = true;
      } else if(cid instanceof ListIdentifier) {
        ListIdentifier lid = (ListIdentifier)cid;
        if(lid.size() > 0) {
          if(lid.get(0) instanceof AssemblyIdentifier) {
            accept = true;
          }
        }
      }
    }
    return accept;
  }

  /**
   * Returns null when the identifier is not a SummaryIdentifier or its delegate is neither an
   * assembly nor a list.
   */
  public ContentElement getContentElement(Connection conn, ContentIdentifier cid) throws ContentFactoryException {
    ContentElement ce = null;
    if(cid instanceof SummaryIdentifier) {
      cid = ((SummaryIdentifier)cid).getDelegateContentIdentifier();
      if(cid instanceof AssemblyIdentifier) {
        ce = getSummaryXml((AssemblyIdentifier)cid);
      } else if (cid instanceof ListIdentifier) {
        ce = getListSummaryXml(conn, (ListIdentifier)cid);
      }
    }

    return ce;
  }

  //summaries are keyed by identifier so the final xml follows the order of the list
  private XmlElement getListSummaryXml(Connection conn, ListIdentifier lid) throws ContentFactoryException {
    // Joins assembly, definition and binary rows. The seq_nbr = 1 condition picks the first binary
    // of each assembly, which supplies the image and thumbnail sizes.
    StringBuffer buf = new StringBuffer(
        "SELECT A.xml_content, A.xml_assembly_id, B.binary_id, C.thumbnail_height, C.thumbnail_width, C.height, C.width, A.xml_title FROM oecx_xml_assembly A, oecx_xml_assembly_def B, OECX_BINARY C");
    buf.append(" WHERE A.xml_assembly_id = B.xml_assembly_id");
    buf.append(" AND B.BINARY_ID = C.BINARY_ID");
    buf.append(" AND B.seq_nbr = 1");
    buf.append(" AND A.xml_assembly_id IN(");

    // Ids are written straight into the IN clause with commas only between them, so the ids 4, 9
    // and 12 give "IN(4,9,12)".
    int i=0;

    while(i<lid.size()) {
      AssemblyIdentifier id = (AssemblyIdentifier)lid.get(i);
      buf.append(id.getAssemblyId());
      i++;
      if(i < lid.size()) {
        buf.append(",");
      }
    }

    buf.append(")");

    String sql = buf.toString();

    if(_log.isDebugEnabled())
      _log.debug("built sql: " + sql);


    java.sql.Statement stmt = null;
    java.sql.ResultSet rs = null;
    StringBuffer xml = new StringBuffer();
    try {
      stmt = conn.createStatement();
      rs = stmt.executeQuery(sql);

      // The DOCTYPE declares an external parameter entity and references it, so entity references
      // inside the stored clob content can be resolved by a parser.
      xml.append("<?xml version=\"1.0\"?>\n");
      xml.append("<!DOCTYPE article [\n");
      xml.append("<!ENTITY % oecents SYSTEM \"file:///apps/tomcat/resource/oecents.ent\">\n");
      xml.append("%oecents;\n");
      xml.append("]>\n");

      // Maps each AssemblyIdentifier to its fragment. The lookup in buildXmlBody relies on
      // identifiers built from the same id matching as map keys.
      HashMap summaryMap = new HashMap();

      while(rs.next()) {

        if(_log.isDebugEnabled()) {
          _log.debug("xml_assembly_id from result set: " + rs.getInt("xml_assembly_id"));
        }

        StringBuffer xmlSummary = new StringBuffer();

        xmlSummary.append("<assemblySummary assemblyId=\"");
        xmlSummary.append(rs.getString("xml_assembly_id"));
        xmlSummary.append("\"");
        xmlSummary.append(">\n");
        xmlSummary.append("<assemblyTitle>");
        String summary = rs.getString("xml_title");
        // A null title becomes an empty assemblyTitle element instead of the text "null".
        if(summary == null) {
          summary="";
        }
        xmlSummary.append(summary);
        xmlSummary.append("</assemblyTitle>\n");
        xmlSummary.append("<image wdth=\"");
        xmlSummary.append(rs.getString("width"));
        xmlSummary.append("\" ");
        xmlSummary.append("hgt=\"");
        xmlSummary.append(rs.getString("height"));
        xmlSummary.append("\" />\n");
        xmlSummary.append("<minithumb binaryId=\"");
        xmlSummary.append(rs.getString("binary_id"));
        xmlSummary.append("\" ");
        xmlSummary.append("thumbhgt=\"");
        xmlSummary.append(rs.getString("thumbnail_height"));
        xmlSummary.append("\" ");
        xmlSummary.append("thumbwdth=\"");
        xmlSummary.append(rs.getString("thumbnail_width"));
        xmlSummary.append("\" ");
        xmlSummary.append(" />\n");
        // The stored XML content is appended unescaped as the last child of assemblySummary, after
        // the image and minithumb elements.
        xmlSummary.append(BaseDatabaseContentFactory.clobToString(rs.getClob("xml_content")));
        xmlSummary.append("</assemblySummary>");

        // If one assembly id comes back on several rows, the later row replaces the earlier
        // fragment.
        summaryMap.put(new AssemblyIdentifier(rs.getInt("xml_assembly_id")), xmlSummary.toString());
      }

      // The body goes after the prolog, so the document has a single searchResult root.
      xml.append(buildXmlBody(lid, summaryMap));
    } catch(IOException e) {
        _log.error("getListSummaryXml: ", e);
        throw new ContentFactoryException(e);
    } catch(SQLException e) {
        _log.error("getListSummaryXml: ", e);
        throw new ContentFactoryException(e);
    } finally {
      // Close failures are only logged, so they neither replace a pending exception nor stop the
      // statement from closing.
      if (rs != null) {
        try {
          rs.close();
        } catch (SQLException se) {
          _log.error("getListSummaryXml: closing rs", se);
        }}

      if (stmt != null) {
        try {
          stmt.close();
        } catch (SQLException se) {
          _log.error("getListSummaryXml: closing stmt", se);
        }}
    }

    // Returns an element even when no rows matched; a failed query or clob read throws instead.
    return new XmlElement(lid, xml.toString());
  }


  /**
   * Walks the list rather than the map, so the output follows the caller's order, and ids with no
   * row are skipped. For example, the list 7, 3, 9 with rows only for 3 and 7 gives 7 then 3. A
   * duplicated id in the list is emitted twice.
   */
  private String buildXmlBody(ListIdentifier lid, HashMap summaryXml) {
    StringBuffer xmlBody = new StringBuffer();

    xmlBody.append("<searchResult>");

    for(int i=0; i<lid.size(); i++) {

      AssemblyIdentifier id = (AssemblyIdentifier)lid.get(i);
      String summary = (String)summaryXml.get(id);
      if(_log.isDebugEnabled())
        _log.debug(lid.get(i) + " yields " + summary);

      if(summary!=null) {
        xmlBody.append(summary);
        xmlBody.append("\n");
      }
    }

    xmlBody.append("</searchResult>");
    return xmlBody.toString();
  }

  /**
   * Builds a summary from two separate lookups. When the binary id is not positive, completeXml
   * stays null and the returned element wraps null.
   */
  private XmlElement getSummaryXml(AssemblyIdentifier id) throws ContentFactoryException {
    String completeXml = null;
    try{
      int binaryId = com.elmerel.oec2.sql.Lookups.instance().getBinaryId(id.getAssemblyId());
      if (binaryId>0) {
        String xmlTitle = com.elmerel.oec2.sql.Lookups.instance().getXmlTitleForAssembly(id.getAssemblyId());
        // Treats the literal string "null" from the lookup the same as a missing title.
        if (xmlTitle==null || xmlTitle.equals("null")) {
          xmlTitle = "";
        }
      StringBuffer xml = new StringBuffer();

      xml.append("<?xml version=\"1.0\"?>\n");
      xml.append("<!DOCTYPE article [\n");
      xml.append("<!ENTITY % oecdefault SYSTEM \"http://www.publisher.example/entities/oec/default\">\n");
      xml.append("%oecdefault;\n");
      xml.append("]>");
      xml.append("<assemblySummary assemblyId=\"");
      xml.append(id.getAssemblyId());
      xml.append("\"");
      xml.append(">");
        xml.append("<assemblyTitle>");
        xml.append(xmlTitle);
        xml.append("</assemblyTitle>");
      xml.append("<minithumb binaryId=\"");
      xml.append(binaryId);
      xml.append("\"");
      xml.append(" />");
      xml.append("</assemblySummary>");
        completeXml = xml.toString().trim();
      }
    } catch (SQLException e){

      // The exception message includes the identifier, to show which assembly failed.
      throw new ContentFactoryException("SQL Exception creating AssemblySummaryHTML in AssemblySummaryHtmlContentFactory : " + id, e);
    }
      return new XmlElement(id, completeXml);
  }
}
