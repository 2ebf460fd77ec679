/*
 * Stand-in for the Oracle driver's result set type (see OracleDriver): the CLOB and BLOB of a row
 * read by SELECT ... FOR UPDATE, which write their streams back to that row.
 */
package oracle.jdbc.driver;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

public interface OracleResultSet extends ResultSet
{
   CLOB getCLOB( int columnIndex )
      throws SQLException;

   BLOB getBLOB( int columnIndex )
      throws SQLException;
}
