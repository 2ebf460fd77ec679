/*
 * Stand-in for Oracle's CLOB locator (see oracle.jdbc.driver.OracleDriver): the text written to
 * its character output stream replaces the column's value in its row, on each flush and on close.
 */
package oracle.sql;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class CLOB
{
   public CLOB( Connection conn, String table, String column, Object rowId )
   {
      _conn = conn;
      _update = "UPDATE " + table + " SET " + column + " = ? WHERE _ROWID_ = ?";
      _rowId = rowId;
   }

   public Writer getCharacterOutputStream()
   {
      return new Writer()
      {
         public void write( char[] chars, int offset, int length )
         {
            _text.append( chars, offset, length );
         }

         public void flush()
            throws IOException
         {
            try ( PreparedStatement ps = _conn.prepareStatement( _update ) )
            {
               ps.setString( 1, _text.toString() );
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

         private final StringBuilder _text = new StringBuilder();
      };
   }

   private final Connection _conn;
   private final String _update;
   private final Object _rowId;
}
