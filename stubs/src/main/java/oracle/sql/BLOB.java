/*
 * Stand-in for Oracle's BLOB locator (see oracle.jdbc.driver.OracleDriver): the bytes written to
 * its binary output stream replace the column's value in its row, on each flush and on close.
 */
package oracle.sql;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class BLOB
{
   public BLOB( Connection conn, String table, String column, Object rowId )
   {
      _conn = conn;
      _update = "UPDATE " + table + " SET " + column + " = ? WHERE _ROWID_ = ?";
      _rowId = rowId;
   }

   public OutputStream getBinaryOutputStream()
   {
      return new ByteArrayOutputStream()
      {
         public void flush()
            throws IOException
         {
            try ( PreparedStatement ps = _conn.prepareStatement( _update ) )
            {
               ps.setBytes( 1, toByteArray() );
               ps.setObject( 2, _rowId );
               ps.executeUpdate();
            }
            catch ( SQLException ex )
            {
               throw new IOException( ex );
            }
         }

         public void close()
            throws IOException
         {
            flush();
         }
      };
   }

   private final Connection _conn;
   private final String _update;
   private final Object _rowId;
}
