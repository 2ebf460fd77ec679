package com.elmerel.oec2.servlet.http;

import com.elmerel.oec2.OecConfigurator;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;

/**
 * Serves binary media (images and video) stored in the database.
 */
public class ImageServlet extends HttpServlet {
    private static final long serialVersionUID = 9059700218626658428L;
    private static final Category _log = Category.getInstance(ImageServlet.class);
    public static final String SQL_GET_MEDIA = "select binary, binary_type, filename from oecx_binary where binary_id = ?";
    private String _baseURL = null;

    /**
     * @param config servlet configuration object
     * @exception ServletException Servlet Exception
     */
    public void init(ServletConfig config) throws ServletException {
        // Video rows are fetched from this base URL joined to the stored filename.
        _baseURL = config.getInitParameter("com.elmerel.oec.media.baseURL");
        // GenericServlet.init(config) keeps the config for getServletConfig.
        super.init(config);
    }

    /**
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @exception ServletException Servlet Exception
     * @exception IOException IOException
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {
        // "id" takes precedence over "binaryId". With neither, nothing is written.
        String value = req.getParameter("id");

        if (null == value) {
            value = req.getParameter("binaryId");
        }

        if (value == null) {
            return;
        }

        // A non-numeric id is rejected as a bad request before any connection is opened.
        Integer id = parseNumber(value, res);

        if (id == null) {
            return;
        }

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            String dbUrl = OecConfigurator.getInstance().getOecDbURL();

            if (_log.isDebugEnabled()) {
                _log.debug("doGet opening database connection");
            }

            // A new connection is opened per request and closed in finally.
            conn = DriverManager.getConnection(dbUrl);

            ps = conn.prepareStatement(SQL_GET_MEDIA);
            ps.setInt(1, id);
            rs = ps.executeQuery();

            if (rs.next()) {
                // binary_type 1 is GIF, 2 is JPEG and 3 is video. Any other type writes nothing.
                switch (rs.getInt(2)) {
                case 1:
                    res.setContentType("image/gif");
                    writeBlob(res.getOutputStream(), rs.getBlob(1));

                    break;

                case 2:
                    res.setContentType("image/jpeg");
                    writeBlob(res.getOutputStream(), rs.getBlob(1));

                    break;

                case 3:
                    res.setContentType("video/x-msvideo");

                    // The base URL and filename are joined with no separator added, so any
                    // separator must come from one of them.
                    URL url = new URL(new StringBuffer().append(_baseURL)
                                                        .append(rs.getString(3))
                                                        .toString());
                    writeToURL(res.getOutputStream(), url.openConnection()
                                                         .getInputStream());

                    break;
                }
            } else {
                _log.debug("none found");
            }
        } catch (SQLException ex) {
            _log.error("Unable to retrieve image", ex);
            // Only the id and class name go into the message; the SQLException itself is logged
            // just above.
            throw new ServletException(MessageFormat.format("SQLException: {0} where id {1}.",
                    new String[] { getClass().getName(), String.valueOf(id) }));
        } finally {
            // Closes run in reverse order of opening. Close failures are swallowed so they cannot
            // replace an exception already thrown.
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

    /**
     * Parses a request parameter as a number. A non-numeric value is answered with 400.
     * @param value parameter value
     * @param res the response that a rejection is sent to
     * @return the number, or null once the request has been rejected
     * @throws IOException IO Exception
     */
    static Integer parseNumber(String value, HttpServletResponse res)
        throws IOException {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException ex) {
            res.sendError(HttpServletResponse.SC_BAD_REQUEST);
            return null;
        }
    }

    /**
     * @param os Output Stream
     * @param blob blob object
     * @throws SQLException  SQL Exception
     * @throws IOException IO Exception
     */
    public static void writeBlob(OutputStream os, Blob blob)
        throws SQLException, IOException {
        // Copies in 1024-byte chunks, then closes both streams, including the caller's output
        // stream, also when the copy fails.
        byte[] binary = new byte[1024];
        DataInputStream dis = new DataInputStream(blob.getBinaryStream());
        int len = 0;

        try {
            while (-1 != (len = dis.read(binary))) {
                os.write(binary, 0, len);
            }
        } finally {
            dis.close();
            os.close();
        }
    }

    /**
     * @param os output stream
     * @param is input stream
     * @throws IOException exception
     */
    public static void writeToURL(OutputStream os, InputStream is)
        throws IOException {
        // Same 1024-byte copy. The input stream is closed first, so a failing close of the output
        // stream cannot leave it open.
        byte[] data = new byte[1024];
        int read;

        try {
            while ((read = is.read(data)) != -1) {
                os.write(data, 0, read);
            }
        } finally {
            is.close();
            os.close();
        }
    }
}
