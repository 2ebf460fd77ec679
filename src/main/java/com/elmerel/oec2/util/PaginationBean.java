/*
 * Works out previous/next navigation for one table-of-contents entry within its article, from
 * oecx_toc. The tocId constructor runs populate, which issues up to four queries on one
 * connection: a count of the article's content entries, the entry's position and title among them
 * ordered by seq_nbr, and, when needed, the neighbouring content entry before and after it.
 * Results go into fields read through the getters. Fields stay at -1 or null when a query finds
 * nothing, when an SQLException is printed and swallowed, or when the no-argument constructor is
 * used.
 */
package com.elmerel.oec2.util;

import com.elmerel.oec2.OecConfigurator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class PaginationBean {

    public PaginationBean(int tocId) {
        populate(tocId);
    }

    public PaginationBean() {
    }

    private void populate(int tocId) {
        PreparedStatement pstmt = null;
        Connection conn = null;
        ResultSet result = null;

        try {
            // The database URL is taken from OecConfigurator each time a bean is populated.
            conn =
                    DriverManager.getConnection(OecConfigurator.getInstance().getOecDbURL());
            pstmt = conn.prepareStatement(SQL_GET_TOTAL_PAGE_COUNT);
            pstmt.setInt(1, tocId);
            result = pstmt.executeQuery();
            // count(*) always returns one row; it is 0 when tocId does not exist.
            if (result.next())
                setTotalPageNumber(result.getInt(1));

            result = null;
            pstmt = null;
            pstmt = conn.prepareStatement(SQL_GET_CURRENT_INFO);
            pstmt.setInt(1, tocId);
            result = pstmt.executeQuery();
            // counter is the 1-based position among content entries ordered by seq_nbr. For
            // content entries with toc ids 7, 12 and 15 in that order, tocId 12 yields page 2. An
            // entry with has_content other than 1 never matches, so the current page stays -1.
            int counter = 0;
            while (result.next()) {
                counter++;
                if (result.getInt(1) == tocId) {
                    setCurrentPageNumber(counter);
                    setCurrentHeading(result.getString(2));
                }
            }

            result = null;
            pstmt = null;
            // Only an entry past the first content position looks for a previous one; -1 skips
            // this too.
            if (getCurrentPageNumber() > 1) {
                pstmt =
                        conn.prepareStatement(SQL_GET_PREVIOUS_INFO);
                pstmt.setInt(1, tocId);
                pstmt.setInt(2, tocId);
                pstmt.setInt(3, tocId);
                result = pstmt.executeQuery();
                if (result.next()) {
                    setPreviousHeading(result.getString(1));
                    setPreviousTocId(result.getInt(2));
                }
            }

            result = null;
            pstmt = null;

            // Equality marks the last page. An entry whose position stayed -1 still looks for a
            // following content entry.
            if (getCurrentPageNumber() != getTotalPageNumber()) {
                pstmt =
                        conn.prepareStatement(SQL_GET_NEXT_INFO);
                pstmt.setInt(1, tocId);
                pstmt.setInt(2, tocId);
                pstmt.setInt(3, tocId);
                result = pstmt.executeQuery();
                if (result.next()) {
                    setNextHeading(result.getString(1));
                    setNextTocId(result.getInt(2));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                result.close();
            } catch (Exception e) {
            }
            result = null;
            try {
                pstmt.close();
            } catch (Exception e) {
            }
            pstmt = null;
            try {
                conn.close();
            } catch (Exception e) {
            }
            conn = null;
        }
    }

    public void setCurrentPageNumber(int seq) {
        _currentPageNumber = seq;
    }

    public int getCurrentPageNumber() {
        return _currentPageNumber;
    }

    public void setTotalPageNumber(int total) {
        _totalPageNumber = total;
    }

    public int getTotalPageNumber() {
        return _totalPageNumber;
    }

    public void setCurrentHeading(String heading) {
        _currentHeading = heading;
    }

    public String getCurrentHeading() {
        return _currentHeading;
    }

    public void setPreviousHeading(String heading) {
        _previousHeading = heading;
    }

    public String getPreviousHeading() {
        return _previousHeading;
    }

    public void setNextHeading(String heading) {
        _nextHeading = heading;
    }

    public String getNextHeading() {
        return _nextHeading;
    }
    
    public void setPreviousTocId(int tocid) {
        _previousTocId = tocid;
    }

    public int getPreviousTocId() {
        return _previousTocId;
    }

    public void setNextTocId(int tocid) {
        _nextTocId = tocid;
    }

    public int getNextTocId() {
        return _nextTocId;
    }
    
    /**
     * -1 and null are the "not found" values read by the checks in populate.
     */
    private int _totalPageNumber = -1;
    private int _currentPageNumber = -1;
    private int _previousTocId = -1;
    private int _nextTocId = -1;
    private String _currentHeading = null;
    private String _previousHeading = null;
    private String _nextHeading = null;

    private static final String SQL_GET_TOTAL_PAGE_COUNT =
        "select count(*) " +
        "from oecx_toc a, oecx_toc b " +
        "where b.has_content = 1 " +
        "and a.article_id = b.article_id " +
        "and a.toc_id = ?";
    /**
     * c is the given entry. The subquery takes the highest seq_nbr of a content entry in the same
     * article that is below c's, and the outer query returns that entry's title and id. With
     * content at seq_nbr 10, 20 and 30 and the given entry at 30, it picks 20. All three
     * placeholders get the same tocId.
     */
    private static final String SQL_GET_PREVIOUS_INFO =
        "select b.xml_title, b.toc_id " +
        "from oecx_toc a, oecx_toc b " +
        "where a.article_id = b.article_id " +
        "and a.toc_id = ? " +
        "and b.seq_nbr = " +
            "(select max(b.seq_nbr) " +
            "from oecx_toc a, oecx_toc b, oecx_toc c " +
            "where a.article_id = b.article_id " +
            "and b.has_content = 1 " +
            "and a.toc_id = ? " +
            "and b.seq_nbr < c.seq_nbr " +
            "and c.toc_id = ?)";
    /**
     * The mirror of the previous-entry query: it takes the lowest content seq_nbr above the given
     * entry's, so from 10 it picks 20.
     */
    private static final String SQL_GET_NEXT_INFO =
        "select b.xml_title,b.toc_id " +
        "from oecx_toc a, oecx_toc b " +
        "where a.article_id = b.article_id " +
        "and a.toc_id = ? " +
        "and b.seq_nbr = " +
            "(select min(b.seq_nbr) " +
            "from oecx_toc a, oecx_toc b, oecx_toc c " +
            "where a.article_id = b.article_id " +
            "and b.has_content = 1 " +
            "and a.toc_id = ? " +
            "and b.seq_nbr > c.seq_nbr " +
            "and c.toc_id = ?)";
    private static final String SQL_GET_CURRENT_INFO =
        "select b.toc_id, b.xml_title, b.seq_nbr " +
        "from oecx_toc a, oecx_toc b " +
        "where a.article_id = b.article_id " +
        "and a.toc_id = ? " +
        "and b.has_content = 1 " +
        "order by b.seq_nbr";
}
