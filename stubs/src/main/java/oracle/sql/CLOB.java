/*
 * Stand-in for Oracle's CLOB locator (see oracle.jdbc.driver.OracleDriver): the text written to
 * its character output stream replaces the column's value in its row, on each flush and on close.
 */
package oracle.sql;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;

public class CLOB extends LobLocator
{
   public CLOB( Connection conn, String table, String column, Object rowId )
   {
      super( conn, table, column, rowId );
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
            store( _text.toString() );
         }

         public void close()
            throws IOException
         {
            flush();
         }

         private final StringBuilder _text = new StringBuilder();
      };
   }
}
