/*
 * Turns a list of assembly identifiers into per-assembly XML summaries, drawn from one database
 * query. accept narrows the base class check to non-empty lists that begin with an assembly
 * identifier. makeSql builds a single query over the whole list, joining each assembly to the
 * binary in its first definition slot. For each result row, makeContentIdentifier yields the row's
 * identifier and extractXml yields its fragment.
 */
package com.elmerel.oec2.search;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.factories.BaseXmlSummaryContentFactory;
import com.elmerel.contentfactory.identifiers.ListIdentifier;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.AssemblyIdentifier;
import com.elmerel.oec2.identifier.MultimediaAssemblyIdentifier;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Builds XML summaries for lists of assembly identifiers.
 */
public class AssemblyXmlSummaryContentFactory extends
    BaseXmlSummaryContentFactory {
    /**
     * The database URL comes from the shared OecConfigurator instance when the factory is
     * constructed, not on each query.
     */
    public AssemblyXmlSummaryContentFactory() {
        super(OecConfigurator.getInstance().getOecDbURL(), null);
    }

    /**
     * Only the first list element is type-checked, and an empty list is refused even when the base
     * class accepts it.
     */
    public boolean accept(ContentIdentifier cid) {
        boolean accept = super.accept(cid);

        if (accept) {
            // This cast is reached only after the base check has passed.
            ListIdentifier listId = (ListIdentifier) ((SummaryIdentifier) cid).getDelegateContentIdentifier();

            if (listId.size() > 0) {
                // if first item in list is OK then assume whole list is OK
                accept = (listId.get(0) instanceof AssemblyIdentifier)
                    || (listId.get(0) instanceof MultimediaAssemblyIdentifier);
            } else {
                accept = false;
            }
        }

        return accept;
    }

    /**
     * Each id is followed by a comma, and the last comma is then overwritten. For example, ids 12
     * and 34 give "IN(12,34," and then "IN(12,34)". Every element is cast to AssemblyIdentifier.
     */
    protected String makeSql(ListIdentifier listId) {
        StringBuffer buf = new StringBuffer("SELECT A.xml_assembly_id, B.binary_id, C.thumbnail_height, C.thumbnail_width, C.height, C.width, A.sort_title, A.thumbnail_caption, A.xml_title FROM oecx_xml_assembly A, oecx_xml_assembly_def B, oecx_binary C");

        buf.append(" WHERE A.xml_assembly_id = B.xml_assembly_id");
        buf.append(" AND B.binary_id = C.binary_id");
        // Only the definition row with sequence 1 is joined, so each assembly yields one binary
        // and its image and thumbnail sizes.
        buf.append(" AND B.seq_nbr = 1");
        buf.append(" AND A.xml_assembly_id IN(");

        for (int i = 0; i < listId.size(); i++) {
            buf.append(((AssemblyIdentifier) listId.get(i)).getAssemblyId())
               .append(",");
        }

        // replace the trailing comma with the closing parenthesis
        buf.setCharAt(buf.length() - 1, ')');

        return buf.toString();
    }

    protected ContentIdentifier makeContentIdentifier(ResultSet results)
        throws SQLException {
        // Column 1 is A.xml_assembly_id, the first column in the select list.
        return new AssemblyIdentifier(results.getInt(1));
    }

    /**
     * The asset element carries the binary id, full and thumbnail dimensions, and an alt text.
     */
    protected String extractXml(ResultSet results)
        throws IOException, SQLException {
        StringBuffer buf = new StringBuffer();

        buf.append("<asmbly id=\"");
        buf.append(results.getInt("xml_assembly_id")).append("\">");
        buf.append("<asset id=\"");
        buf.append(results.getInt("binary_id")).append("\" ");
        buf.append("hgt=\"").append(results.getInt("height")).append("\" ");
        buf.append("wdth=\"").append(results.getInt("width")).append("\" ");
        buf.append("thumbhgt=\"").append(results.getInt("thumbnail_height"))
           .append("\" ");
        buf.append("thumbwdth=\"").append(results.getInt("thumbnail_width"))
           .append("\" ");
        // Only the alt attribute is escaped, for &, < and ". String.valueOf turns a null title
        // into the text "null".
        buf.append("alt=\"").append(String.valueOf(results.getString("xml_title"))
           .replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")).append("\" ");
        buf.append("/>");

        buf.append("<thumbnail_caption>");
        // The caption and title are appended as stored, without escaping, so markup they hold
        // becomes element content. A null value appends "null".
        buf.append(results.getString("thumbnail_caption"));
        buf.append("</thumbnail_caption>");

        buf.append("<title>");
        buf.append(results.getString("xml_title"));
        buf.append("</title>");

        buf.append("</asmbly>");

        return buf.toString();
    }
}
