/*
 * Serves a stored mini thumbnail as a GIF for a binary id and a rendition type. The id is read
 * from "id", or from "binaryId" if "id" is absent. A non-numeric id or "rt" gets a 400 response
 * through ImageServlet.parseNumber. A matching row's blob is streamed to the response, and each
 * request opens and closes its own database connection.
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
 * Serves mini thumbnails of a given rendition type as GIF images.
 */
public class MinithumbServlet extends HttpServlet {
    private static final long serialVersionUID = 9024515048153623951L;
    private static final Category _log = Category.getInstance(MinithumbServlet.class);
    /**
     * The first parameter is the binary id and the second is the rendition type.
     */
    public static final String SQL_GET_THUMBNAIL = "select binary from oecx_mini_thumb where binary_id = ? and rendition_type = ?";

    /**
     * @return dbUrl
     */
    protected String getDbUrl() {
        // This is protected, so a subclass can point the servlet at a different database.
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

        // With neither parameter present, the method returns without setting a content type or
        // writing a body.
        if (value == null) {
            return;
        }

        // A non-numeric id is rejected as a bad request, as in ImageServlet.
        Integer id = ImageServlet.parseNumber(value, res);

        if (id == null) {
            return;
        }
        // Rendition type defaults to 25 when "rt" is absent. A non-numeric "rt" is rejected the
        // same way.
        int renditionType = 25;

        // The assignment reuses value to hold the "rt" parameter.
        if ((value = req.getParameter("rt")) != null) {
            Integer rt = ImageServlet.parseNumber(value, res);

            if (rt == null) {
                return;
            }
            renditionType = rt.intValue();
        }

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            if (_log.isDebugEnabled()) {
                _log.debug("doGet opening database connection");
            }

            // A fresh DriverManager connection is opened for each request, and the finally block
            // closes it.
            conn = DriverManager.getConnection(getDbUrl());

            ps = conn.prepareStatement(SQL_GET_THUMBNAIL);
            ps.setInt(1, id);
            ps.setInt(2, renditionType);
            rs = ps.executeQuery();

            // When no row matches, nothing is written and no error status is sent.
            if (rs.next()) {
                res.setContentType("image/gif");
                // writeBlob closes the response output stream once the copy ends.
                ImageServlet.writeBlob(res.getOutputStream(), rs.getBlob(1));
            }
        } catch (SQLException ex) {
            _log.error("Unable to get data", ex);
            // The message carries the servlet class, the id and the rendition type. The
            // SQLException itself is only logged above and is not attached to the
            // ServletException.
            throw new ServletException(MessageFormat.format("SQLException: {0} where id {1} and rendition type is {2}.",
                    new String[] {
                        this.getClass().getName(), String.valueOf(id),
                        String.valueOf(renditionType)
                    }));
        } finally {
            // Resources close in reverse order of opening, and each close error is swallowed so
            // the later closes still run.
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
