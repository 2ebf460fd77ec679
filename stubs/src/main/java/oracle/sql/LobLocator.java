/*
 * Part of the Oracle driver stand-in (see oracle.jdbc.driver.OracleDriver): what CLOB and BLOB
 * share, the row they were read from and the update that writes a new value back to it.
 */
package oracle.sql;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

abstract class LobLocator
{
   LobLocator( Connection conn, String table, String column, Object rowId )
   {
      _conn = conn;
      _update = "UPDATE " + table + " SET " + column + " = ? WHERE _ROWID_ = ?";
      _rowId = rowId;
   }

   /** Replaces the column's value in its row. */
   void store( Object value )
      throws IOException
   {
      try ( PreparedStatement ps = _conn.prepareStatement( _update ) )
      {
         ps.setObject( 1, value );
         ps.setObject( 2, _rowId );
         ps.executeUpdate();
      }
      catch ( SQLException ex )
      {
         throw new IOException( ex );
      }
   }

   private final Connection _conn;
   private final String _update;
   private final Object _rowId;
}
