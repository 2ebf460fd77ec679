/*
 * Serves the thumbnail blob stored for a binary id. The id comes from "id", or from "binaryId" if
 * "id" is absent. A non-numeric value gets a 400 through ImageServlet.parseNumber. One row is
 * looked up, its binary_type picks the content type, and the blob is streamed to the response. A
 * database connection is opened and closed for every request.
 */
package com.elmerel.oec2.servlet.http;

import com.elmerel.oec2.OecConfigurator;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;

/**
 * Serves thumbnail images stored in the database.
 */
public class ThumbServlet extends HttpServlet {
    private static final long serialVersionUID = -120912145314493393L;
    private static final Category _log = Category.getInstance(ThumbServlet.class);
    /**
     * Selects the thumbnail column, not the full binary. Column 2, binary_type, drives the content
     * type.
     */
    public static final String SQL_GET_THUMBNAIL = "select thumbnail_binary, binary_type, filename from oecx_binary where binary_id = ?";

    /**
     * @return dbUrl
     */
    protected String getDbUrl() {
        // This is protected, so a subclass can supply another database URL.
        return OecConfigurator.getInstance().getOecDbURL();
    }

    /**
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @exception ServletException Servlet Exception
     * @exception IOException IO Exception
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {
        String value = req.getParameter("id");

        if (null == value) {
            value = req.getParameter("binaryId");
        }

        // When both parameters are missing, the request ends with no content type and no body.
        if (value == null) {
            return;
        }

        // A non-numeric id is rejected as a bad request, as in ImageServlet.
        Integer id = ImageServlet.parseNumber(value, res);

        if (id == null) {
            return;
        }

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            if (_log.isDebugEnabled()) {
                _log.debug("doGet opening database connection");
            }

            // Each request gets its own DriverManager connection, and the finally block releases
            // it.
            conn = DriverManager.getConnection(getDbUrl());

            ps = conn.prepareStatement(SQL_GET_THUMBNAIL);
            ps.setInt(1, id);
            rs = ps.executeQuery();

            // If no row matches, the response is left empty and no error status is sent.
            if (rs.next()) {
                // Type 1 is served as GIF and type 2 as JPEG. For example, a type 3 row reaches
                // the default branch and is also labelled GIF.
                switch (rs.getInt(2)) {
                case 1:
                    res.setContentType("image/gif");
                    // writeBlob closes the response output stream after copying.
                    ImageServlet.writeBlob(res.getOutputStream(), rs.getBlob(1));

                    break;

                case 2:
                    res.setContentType("image/jpeg");
                    ImageServlet.writeBlob(res.getOutputStream(), rs.getBlob(1));

                    break;

                default:
                    // other binary types are served as gif
                    res.setContentType("image/gif");
                    ImageServlet.writeBlob(res.getOutputStream(), rs.getBlob(1));
                }
            }
        } catch (SQLException ex) {
            _log.error("Unable to get data", ex);
            // The message includes the servlet class and the id. The original SQLException is only
            // logged, not chained.
            throw new ServletException(MessageFormat.format("SQLException: {0} where id {1}.",
                    new String[] { this.getClass().getName(), String.valueOf(id) }));
        } finally {
            // The result set, statement and connection are closed in that order. Close failures
            // are ignored so that every resource still gets its close call.
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception ignore) {
                }
            }

            if (ps != null) {
                try {
                    ps.close();
                } catch (Exception ignore) {
                }
            }

            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
