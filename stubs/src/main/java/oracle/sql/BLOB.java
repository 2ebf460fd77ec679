/*
 * Stand-in for Oracle's BLOB locator (see oracle.jdbc.driver.OracleDriver): the bytes written to
 * its binary output stream replace the column's value in its row, on each flush and on close.
 */
package oracle.sql;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;

public class BLOB extends LobLocator
{
   public BLOB( Connection conn, String table, String column, Object rowId )
   {
      super( conn, table, column, rowId );
   }

   public OutputStream getBinaryOutputStream()
   {
      return new ByteArrayOutputStream()
      {
         public void flush()
            throws IOException
         {
            store( toByteArray() );
         }

         public void close()
            throws IOException
         {
            flush();
         }
      };
   }
}
