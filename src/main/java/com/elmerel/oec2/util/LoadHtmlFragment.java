/*
 * Loads a fixed list of HTML files from the classpath into an Oracle database as CLOB fragments,
 * each linked to a layout area. main builds a loader and calls loadFragment, which opens one JDBC
 * connection and walks FILES_TO_LOAD in array order. An entry without a row id gets a new id from
 * a sequence, then an html_fragment row with an empty CLOB, then the file text streamed into that
 * CLOB, then an html_fragment_layout row that links it to the area id looked up by its key. An
 * entry that already has a row id only has its CLOB emptied and refilled. Publish dates move one
 * month further ahead for each new layout row, through a static counter.
 */
package com.elmerel.oec2.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import oracle.jdbc.driver.OracleResultSet;

public class LoadHtmlFragment {

 
    public static void main(String[] args) throws Exception {
        LoadHtmlFragment loader = new LoadHtmlFragment();
        loader.loadFragment();
    }

    /**
     * The steps must run in this order: the html_fragment row has to exist before loadClobData can
     * select its CLOB FOR UPDATE, and the row id must be set on the entry before any of them runs.
     * The insert runs under auto-commit and loadClobData commits, so an unknown area key throws
     * only after the fragment row and its content are stored, with no layout row. That exception
     * also ends the loop, so later entries are not loaded.
     */
    public void loadFragment() throws Exception {
        Connection conn = null;
        FeatureArchiveFragment fragment = null;
        int fragmentId = -1;
        try {
            conn = getConnection();

            for (int i = 0; i < FILES_TO_LOAD.length; i++) {
                fragment = FILES_TO_LOAD[i];
                System.out.println("Loading file " + fragment.getFileName());
                // A null row id marks an entry not yet in the database; only the three-argument
                // constructor leaves it null.
                if (fragment.getRowId() == null) {
                    // Each call consumes one sequence value; if the query returned no row, the id
                    // would be -1.
                    fragmentId = getNextSequenceId(conn);
                    fragment.setRowId(fragmentId);

                    loadInitialColumns(conn, fragment);
                    loadClobData(conn, fragment);

                    // getAreaId returns -1 when no layout_area row has this key, which is turned
                    // into an exception here.
                    int areaId = getAreaId(conn, fragment);
                    if (areaId < 0) {
                        throw new SQLException("The area key of " +
                                               fragment.getArea() +
                                               " was not found");
                    }
                    fragment.setAreaId(areaId);
                    loadFragmentLayout(conn, fragment);
                } else {
                    // The content is reset to an empty CLOB first so that text left over from a
                    // longer earlier version does not remain after the new text is written over
                    // the start of the LOB.
                    clearClobData(conn, fragment);
                    loadClobData(conn, fragment);
                }
                System.out.println("File " + fragment.getFileName() +
                                   " loaded with an id of " +
                                   fragment.getRowId());
            }

        } finally {
            // A failure while closing is ignored so it cannot replace an exception already thrown
            // by the loop.
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns area_id from the first row the query yields for the entry's area key, or -1 when no
     * row matches.
     */
    private int getAreaId(Connection conn,
                          FeatureArchiveFragment fragment) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        int id = -1;
        try {
            ps = conn.prepareStatement(GET_AREA_ID);
            ps.setString(1, fragment.getArea());
            rs = ps.executeQuery();
            if (rs.next()) {
                id = rs.getInt(1);
            }
        } finally {
            // rs is still null if prepareStatement or executeQuery threw; the empty catch absorbs
            // that case too.
            try {
                rs.close();
            } catch (Exception ee) {
            }
            try {
                ps.close();
            } catch (Exception ee) {
            }
        }
        return id;
    }

    /**
     * Resets content to empty_clob() for the entry's row id; if no row has that id the update
     * changes nothing and no error is raised. Requires a non-null row id.
     */
    private void clearClobData(Connection conn,
                               FeatureArchiveFragment fragment) throws SQLException {
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(CLEAR_CLOB_SQL);
            ps.setInt(1, fragment.getRowId().intValue());
            ps.executeUpdate();
        } finally {
            try {
                ps.close();
            } catch (Exception ee) {
            }
        }
    }

    /**
     * Static, so the count is shared by every instance and keeps growing across calls in one JVM:
     * the first layout row is dated one month ahead, the second two months ahead, and so on.
     */
    private static int _monthsToAdd = 0;

    private void loadFragmentLayout(Connection conn,
                                    FeatureArchiveFragment fragment) throws SQLException {
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(INSERT_FRAGMENT_LAYOUT);
            ps.setInt(1, fragment.getRowId().intValue());
            ps.setInt(2, fragment.getAreaId().intValue());

            // The month is added to the current date and time. Date normalizes an out-of-range
            // month: a November date (month index 10) plus 3 gives index 13, which becomes
            // February of the next year. A day past the end of the target month carries over into
            // the following month.
            Date now = new Date();
            _monthsToAdd += 1;
            now.setMonth(now.getMonth() + _monthsToAdd);
            System.out.println("Publish date is " + now.toLocaleString());
            // Only the millisecond value is carried into the java.sql.Date for binding as the
            // publish date.
            ps.setDate(3, new java.sql.Date(now.getTime()));

            ps.executeUpdate();
        } finally {
            try {
                ps.close();
            } catch (Exception ee) {
            }
        }
    }

    /**
     * Copies the classpath resource named by getFileName into the fragment's CLOB. Auto-commit is
     * switched off so that the row lock and LOB locator from SELECT ... FOR UPDATE stay valid
     * until commit. The finally block switches auto-commit back on for the later statements. If no
     * row has this id, nothing is written and the call still commits. The file is decoded as
     * UTF-8.
     */
    private void loadClobData(Connection conn,
                              FeatureArchiveFragment fragment) throws SQLException,
                                                                      IOException {
        Writer writer = null;
        InputStream stream = null;
        PreparedStatement psUpdateClob = null;
        OracleResultSet tempOraResults = null;
        try {
            stream =
                    getClass().getClassLoader().getResourceAsStream(fragment.getFileName());
            // getResourceAsStream returns null when no such resource exists; the check fails
            // before auto-commit is changed or the row is locked.
            if (stream == null) {
                throw new IOException("**** FAILED TO GET HTML FILE " +
                                      fragment.getFileName());
            }
            conn.setAutoCommit(false);
            psUpdateClob = conn.prepareStatement(UPDATE_CLOB_SQL);
            psUpdateClob.setInt(1, fragment.getRowId().intValue());
            // The cast needs the Oracle driver's result set, because getCLOB is used to reach the
            // LOB locator.
            tempOraResults = (OracleResultSet)psUpdateClob.executeQuery();
            if (tempOraResults.next()) {
                writer =
                        tempOraResults.getCLOB(1).getCharacterOutputStream();
                if (writer != null) {
                    // Each read returns one UTF-16 char, which is written as one char to the CLOB.
                    Reader reader = new InputStreamReader(stream, "UTF-8");
                    int readChar = -1;
                    while ((readChar = reader.read()) != -1) {
                        writer.write(readChar);
                    }
                    // Flushing here puts any buffered characters into the LOB before the commit;
                    // the writer itself is closed only later, in the finally block.
                    writer.flush();
                }
            }
            conn.commit();
        } catch (SQLException e) {
            try {
                conn.rollback();
            } catch (Exception ee) {
            }
            throw e;
        } catch (IOException ioe) {
            try {
                conn.rollback();
            } catch (Exception ee) {
            }
            throw ioe;
        } finally {
            try {
                conn.setAutoCommit(true);
            } catch (Exception ee) {
            }
            try {
                stream.close();
            } catch (Exception ee) {
            }
            try {
                tempOraResults.close();
            } catch (Exception ee) {
            }
            try {
                psUpdateClob.close();
            } catch (Exception ee) {
            }
            try {
                writer.close();
            } catch (Exception ee) {
            }
        }

    }

    /**
     * Inserts the row with an empty_clob() placeholder so that loadClobData finds a LOB locator to
     * write into. Audit columns get the fixed 'HTML_LOADER' user and the database sysdate.
     */
    private void loadInitialColumns(Connection conn,
                                    FeatureArchiveFragment frag) throws SQLException {
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(INSERT_HTML_SQL);
            ps.setInt(1, frag.getRowId().intValue());
            ps.setString(2, frag.getDescription());
            ps.executeUpdate();
        } finally {
            try {
                ps.close();
            } catch (Exception ee) {
            }
        }
    }


    /**
     * Reads NEXTVAL from dual, which yields one row; the loop keeps the last value read, and -1 is
     * returned if there is none.
     */
    private int getNextSequenceId(Connection conn) throws SQLException {
        int nextId = -1;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(GET_SEQUENCE_VAL_SQL);
            rs = ps.executeQuery();
            while (rs.next()) {
                nextId = rs.getInt(1);
            }
        } finally {
            try {
                rs.close();
            } catch (Exception ee) {
            }
            try {
                ps.close();
            } catch (Exception ee) {
            }
        }
        return nextId;
    }

    private Connection getConnection() throws SQLException,
                                              ClassNotFoundException {
        // Loading the driver class lets it register with DriverManager before the connection is
        // requested.
        Class.forName("oracle.jdbc.driver.OracleDriver");
        return DriverManager.getConnection(FEATURES_CONNECT_STRING);
    }

    private static final String FEATURES_CONNECT_STRING =
        "jdbc:oracle:thin:DB_USER/DB_PASSWORD@devdb.example:1525:DB_SID";

    private static final String GET_SEQUENCE_VAL_SQL =
        "SELECT seq_fragment_id.NEXTVAL FROM dual";

    private static final String INSERT_HTML_SQL =
        "INSERT INTO html_fragment   (fragment_id, description, content, created_by, created_date, modified_by, modified_date)" +
        "  VALUES (?,?,empty_clob(),'HTML_LOADER',sysdate,'HTML_LOADER',sysdate)";

    /**
     * The layout row's own id comes from a second sequence inside the statement, so it is never
     * seen on the Java side.
     */
    private static final String INSERT_FRAGMENT_LAYOUT =
        "INSERT INTO html_fragment_layout (fragment_layout_id, fragment_id,  area_id, publish_date, created_by, created_date, modified_by, modified_date) " +
        " VALUES (seq_fragment_layout_id.NEXTVAL,?,?,?,'HTML_LOADER',sysdate,'HTML_LOADER',sysdate)";

    private static final String GET_AREA_ID =
        "SELECT area_id FROM layout_area WHERE area = ?";
    
    private static final String CLEAR_CLOB_SQL =
        "UPDATE html_fragment SET content = empty_clob() WHERE fragment_id = ?";
        
    /**
     * FOR UPDATE OF content locks the row so the returned LOB locator can be written; this holds
     * only while auto-commit is off.
     */
    private static final String UPDATE_CLOB_SQL =
        "SELECT content " +
        " FROM html_fragment WHERE fragment_id = ?" +
        "  FOR UPDATE OF content";

    /**
     * An inner, non-static class, so every instance needs an enclosing LoadHtmlFragment; the
     * FILES_TO_LOAD initializer provides one. loadFragment fills in the row id and area id as it
     * stores each entry.
     */
    class FeatureArchiveFragment {
        private String _fileName = null;
        private String _area = null;
        private Integer _rowId = null;
        private Integer _areaId = null;
        private String _description = null;

        public FeatureArchiveFragment(String fileName, String key,
                                      String description) {
            setFileName(fileName);
            setArea(key);
            setDescription(description);
        }

        /**
         * Used for an entry that already exists: loadFragment then only refreshes its content, and
         * the area key is not read on that path.
         */
        public FeatureArchiveFragment(int id, String fileName, String key,
                                      String description) {
            setFileName(fileName);
            setArea(key);
            setRowId(id);
            setDescription(description);
        }

        public void setFileName(String fileName) {
            _fileName = fileName;
        }

        public String getFileName() {
            return _fileName;
        }

        public void setArea(String key) {
            _area = key;
        }

        public String getArea() {
            return _area;
        }
        
        public Integer getAreaId() {
            return _areaId;
        }
        
        public void setAreaId(int id) {
            _areaId = new Integer(id);
        }        
        
        public void setAreaId(Integer id) {
            _areaId = id;
        }

        public void setRowId(int id) {
            _rowId = new Integer(id);
        }

        public Integer getRowId() {
            return _rowId;
        }

        public String getDescription() {
            return _description;
        }

        public void setDescription(String description) {
            _description = description;
        }
    }

    /**
     * All 14 entries use the three-argument constructor, so every run inserts each one as a new
     * fragment with a new id. Array order also fixes the publish offsets: the first entry is dated
     * one month ahead and the last one fourteen months ahead.
     */
    private FeatureArchiveFragment[] FILES_TO_LOAD =
    {
        new FeatureArchiveFragment("highlight1.html", "bcom-home-highlights",
                                   "New Britannica highlight provided by Morgan for initial drop"),
            new FeatureArchiveFragment("left_logged_in_1.html",
                                       "bcom-home-marketing-left-loggedIn",
                                       "New Britannica Marketing content provided by Morgan for initial drop"),
            new FeatureArchiveFragment("left_logged_in_2.html",
                                       "bcom-home-marketing-left-loggedIn",
                                       "New Britannica Marketing content provided by Morgan for initial drop"),
            new FeatureArchiveFragment("left_logged_in_3.html",
                                       "bcom-home-marketing-left-loggedIn",
                                       "New Britannica Marketing content provided by Morgan for initial drop"),
            new FeatureArchiveFragment("left_logged_in_4.html",
                                       "bcom-home-marketing-left-loggedIn",
                                       "New Britannica Marketing content provided by Morgan for initial drop"),
            new FeatureArchiveFragment("left_logged_in_5.html",
                                       "bcom-home-marketing-left-loggedIn",
                                       "New Britannica Marketing content provided by Morgan for initial drop"),
            new FeatureArchiveFragment("right_logged_in_1.html",
                                       "bcom-home-marketing-right-loggedIn",
                                       "New Britannica Marketing content provided by Morgan for initial drop"),
            new FeatureArchiveFragment("right_logged_in_2.html",
                                       "bcom-home-marketing-right-loggedIn",
                                       "New Britannica Marketing content provided by Morgan for initial drop"),
            new FeatureArchiveFragment("right_logged_in_3.html",
                                       "bcom-home-marketing-right-loggedIn",
                                       "New Britannica Marketing content provided by Morgan for initial drop"),
            new FeatureArchiveFragment("right_logged_in_4.html",
                                       "bcom-home-marketing-right-loggedIn",
                                       "New Britannica Marketing content provided by Morgan for initial drop"),
            new FeatureArchiveFragment("right_logged_in_5.html",
                                       "bcom-home-marketing-right-loggedIn",
                                       "New Britannica Marketing content provided by Morgan for initial drop"),
            new FeatureArchiveFragment("right_out.html",
                                       "bcom-home-marketing-right",
                                       "New Britannica Marketing content provided by Morgan for initial drop"),
            new FeatureArchiveFragment("left_out_3.html",
                                       "bcom-home-marketing-left",
                                       "New Britannica Marketing content provided by Morgan for initial drop"),
            new FeatureArchiveFragment("contributor1.html",
                                       "bcom-home-contributor",
                                       "New Britannica contributor content provided by Morgan for initial drop")
    };

}
