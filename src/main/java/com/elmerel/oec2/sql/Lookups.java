package com.elmerel.oec2.sql;

import com.elmerel.oec2.OecConfigurator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Single-value lookups on the OEC database. It holds no state: each call opens its own connection
 * from OecConfigurator, as OECBinary does.
 */
public class Lookups {
    public static final String SQL_GET_PARENT_TOC_ID =
            "select prnt_toc_id from oecx_toc where toc_id = ?";
    public static final String SQL_GET_LEVEL0_TOC_ID =
            "select toc_id from oecx_toc where article_id = ? and toc_level = 0";
    public static final String SQL_GET_ARTICLE_ID_FROM_TOC_ID =
            "select article_id from oecx_toc where toc_id = ?";
    public static final String SQL_GET_CLASSICS_HTML =
            "select xml_content from oecx_toc where toc_id = ?";
    public static final String SQL_HAS_TABLE_OF_CONTENTS =
            "select count(*) from oecx_toc where prnt_toc_id = ?";
    public static final String SQL_GET_BINARY_ID =
            "select binary_id from oecx_xml_assembly_def where xml_assembly_id = ? and seq_nbr = 1";
    public static final String SQL_GET_XML_TITLE_FOR_ASSEMBLY =
            "select xml_title from oecx_xml_assembly where xml_assembly_id = ?";
    public static final String SQL_GET_TOC_ID_FROM_ASSEMBLY_ID =
            "select toc_id from oecx_xml_assembly where xml_assembly_id = ?";
    public static final String SQL_GET_ARTICLE_ID_FROM_IDX_STRUCT_ID =
            "select article_id from oecx_imars_title where target_association_id = 0 and idx_struct_id = ?";
    public static final String SQL_GET_TOC_ID_FOR_IDX_STRUCT_ID =
            "select toc_id from oecx_imars_title where target_association_id = 0 and idx_struct_id = ?";
    public static final String SQL_GET_ARTICLE_ID_FOR_EU_ID =
            "select article_id from oecx_edit_unit where edit_unit_id = ?";
    public static final String SQL_GET_TOC_ID_FOR_EU_ID =
            "select t.toc_id from oecx_edit_unit e, oecx_toc t where e.edit_unit_id = ? and t.article_id = e.article_id and t.toc_level = 0";

    private static final Lookups _instance = new Lookups();

    public static Lookups instance() {
        return _instance;
    }

    /**
     * @return the parent TOC id, or -1 when the entry has no parent or does not exist
     */
    public int getParentTocId(int tocId) throws SQLException {
        return getInt(SQL_GET_PARENT_TOC_ID, tocId);
    }

    /**
     * @return the TOC id of the article's top (level 0) entry, or -1 if there is none
     */
    public int getLevel0TocIdForArticleId(int articleId) throws SQLException {
        return getInt(SQL_GET_LEVEL0_TOC_ID, articleId);
    }

    /**
     * The same lookup as getLevel0TocIdForArticleId.
     */
    public int getLevel0TocIdFromArticleId(int articleId) throws SQLException {
        return getLevel0TocIdForArticleId(articleId);
    }

    public int getArticleIdFromTocId(int tocId) throws SQLException {
        return getInt(SQL_GET_ARTICLE_ID_FROM_TOC_ID, tocId);
    }

    public int getArticleIdForEuId(int euId) throws SQLException {
        return getInt(SQL_GET_ARTICLE_ID_FOR_EU_ID, euId);
    }

    /**
     * @return the top TOC id of the edit unit's article, or -1 if there is none
     */
    public int getTocIdForEuId(int euId) throws SQLException {
        return getInt(SQL_GET_TOC_ID_FOR_EU_ID, euId);
    }

    public int getArticleIdFromIdxStructId(int idxStructId) throws SQLException {
        return getInt(SQL_GET_ARTICLE_ID_FROM_IDX_STRUCT_ID, idxStructId);
    }

    public int getTocIdForIdxStructId(int idxStructId) throws SQLException {
        return getInt(SQL_GET_TOC_ID_FOR_IDX_STRUCT_ID, idxStructId);
    }

    /**
     * True when the TOC entry has child entries.
     */
    public boolean hasTableOfContents(int tocId) throws SQLException {
        return getInt(SQL_HAS_TABLE_OF_CONTENTS, tocId) > 0;
    }

    /**
     * @return the binary of the assembly's first definition row, or -1 if there is none
     */
    public int getBinaryId(int assemblyId) throws SQLException {
        return getInt(SQL_GET_BINARY_ID, assemblyId);
    }

    /**
     * @return the assembly's xml title, or null if there is none
     */
    public String getXmlTitleForAssembly(int assemblyId) throws SQLException {
        return getString(SQL_GET_XML_TITLE_FOR_ASSEMBLY, assemblyId);
    }

    /**
     * @throws SQLException also when the assembly has no TOC entry, so no negative id is returned
     */
    public int getTocIdFromAssemblyId(int assemblyId) throws SQLException {
        int tocId = getInt(SQL_GET_TOC_ID_FROM_ASSEMBLY_ID, assemblyId);
        if (tocId < 0)
            throw new SQLException("no toc id for assembly " + assemblyId);
        return tocId;
    }

    /**
     * @return the HTML stored for the classic's TOC entry, or "" if there is none
     */
    public String getClassicsHtml(int tocId) throws SQLException {
        String html = getString(SQL_GET_CLASSICS_HTML, tocId);
        return html == null ? "" : html;
    }

    public OECBinary getFirstBinaryForAssemblyId(int assemblyId) throws SQLException {
        return OECBinary.getFirstBinaryForAssemblyId(assemblyId);
    }

    /**
     * @return the first column of the first row, or -1 for no row or SQL NULL
     */
    private int getInt(String sql, int id) throws SQLException {
        String value = getString(sql, id);
        return value == null ? -1 : Integer.parseInt(value);
    }

    /**
     * @return the first column of the first row as text, or null for no row or SQL NULL
     */
    private String getString(String sql, int id) throws SQLException {
        Connection conn = DriverManager.getConnection(OecConfigurator.getInstance().getOecDbURL());
        try {
            PreparedStatement ps = conn.prepareStatement(sql);
            ps.setInt(1, id);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        } finally {
            conn.close();
        }
    }
}
