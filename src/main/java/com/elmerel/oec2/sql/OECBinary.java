/*
 * Loads the pixel size, thumbnail size and file name of a stored binary from oecx_binary, either
 * by binary id or through the binary_id of an XML assembly. Each lookup opens its own connection
 * from the configured OEC database URL, runs one prepared query, and closes the result set,
 * statement and connection in a finally block. The constructor reads every value once; the getters
 * then only return those fields.
 */
package com.elmerel.oec2.sql;

import com.elmerel.oec2.OecConfigurator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OECBinary {
    /**
     * The constructor reads these columns by position 1 to 5, so their order here must match those
     * reads.
     */
    public static final String SQL_GET_BINARY_INFO =
            "select width, height, thumbnail_width, thumbnail_height, filename from oecx_binary where binary_id = ?";
    public static final String SQL_GET_ASSEMBLY_BINARY =
            "select binary_id from oecx_xml_assembly_def where xml_assembly_id = ?";
    private int _id;
    private int _width;
    private int _height;
    private int _thumbWidth;
    private int _thumbHeight;
    private String _fileName;

    /**
     * The constructor runs its query at once, so SQL errors surface here. An id with no row still
     * yields an object, with zero sizes and a null file name.
     */
    protected static OECBinary getBinaryForBinId(int binaryId )
        throws SQLException
    {
        return new OECBinary(binaryId);
    }

    protected static OECBinary getFirstBinaryForAssemblyId( int assemblyId )
            throws SQLException
    {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            String dbUrl = OecConfigurator.getInstance().getOecDbURL();
            conn = DriverManager.getConnection(dbUrl);

            ps = conn.prepareStatement( SQL_GET_ASSEMBLY_BINARY );
            ps.setInt( 1, assemblyId );

            rs = ps.executeQuery();
            // Only the first row is used. If there is no row, or its binary_id is NULL, the method
            // returns null instead of building an OECBinary.
            if (rs.next()) {
                int binaryId = rs.getInt(1);
                if (rs.wasNull())
                    return null;

                return new OECBinary( binaryId );
            }
        }
        finally
        {
            if ( rs != null )
            {
                // Close failures are swallowed so that one failing close neither stops the later
                // closes nor replaces an exception thrown in the try block.
                try { rs.close(); } catch ( Exception x ) {}
            }
            if ( ps != null )
            {
                try { ps.close(); } catch ( Exception x ) {}
            }
            if ( conn != null )
            {
                try { conn.close(); } catch ( Exception x ) {}
            }
        }

        return null;
    }

    protected OECBinary( int id )
        throws SQLException
    {
        _id = id;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection conn = null;
        try
        {
            String dbUrl = OecConfigurator.getInstance().getOecDbURL();
            conn = DriverManager.getConnection(dbUrl);

            ps = conn.prepareStatement( SQL_GET_BINARY_INFO );
            ps.setInt( 1, id );

            rs = ps.executeQuery();
            if (rs.next()) {
                // A NULL column leaves its field at the Java default, 0 for sizes and null for the
                // file name, so a caller can't tell NULL from a stored zero.
                int value = rs.getInt(1);
                if (!rs.wasNull())
                    _width = value;

                value = rs.getInt(2);
                if (!rs.wasNull())
                    _height = value;

                value = rs.getInt(3);
                if (!rs.wasNull())
                    _thumbWidth = value;

                value = rs.getInt(4);
                if (!rs.wasNull())
                    _thumbHeight = value;

                String filename = rs.getString(5);
                if (!rs.wasNull())
                    _fileName = filename;
            }
        }
        finally
        {
            if ( rs != null )
            {
                try { rs.close(); } catch ( Exception x ) {}
            }
            if ( ps != null )
            {
                try { ps.close(); } catch ( Exception x ) {}
            }
            if ( conn != null )
            {
                try { conn.close(); } catch ( Exception x ) {}
            }
        }
    }

    public int getBinaryId() { return _id; }
    public int getWidth() { return _width; }
    public int getHeight() { return _height; }
    public int getThumbWidth() { return _thumbWidth; }
    public int getThumbHeight() { return _thumbHeight; }
    public String getFileName() { return _fileName; }
}
