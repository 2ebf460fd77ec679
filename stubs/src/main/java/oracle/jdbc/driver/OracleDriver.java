/*
 * Stand-in for the Oracle JDBC driver, which only talks to a real Oracle server. It accepts every
 * jdbc:oracle: URL and never opens a network connection: storage and SQL go to the local H2
 * database named by the system property oec2.database (default: a file database under target/),
 * in Oracle mode. SQL that H2 lacks is rewritten by OracleSql.
 */
package oracle.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

public class OracleDriver implements Driver
{
   /** System property naming the H2 database (an H2 JDBC URL) that serves every jdbc:oracle: URL. */
   public static final String DATABASE_PROPERTY = "oec2.database";

   public static final String DEFAULT_DATABASE = "jdbc:h2:file:./target/oec2db";

   static
   {
      try
      {
         DriverManager.registerDriver( new OracleDriver() );
      }
      catch ( SQLException ex )
      {
         throw new ExceptionInInitializerError( ex );
      }
   }

   public boolean acceptsURL( String url )
   {
      return url != null && url.startsWith( "jdbc:oracle:" );
   }

   public Connection connect( String url, Properties info )
      throws SQLException
   {
      if ( !acceptsURL( url ) )
      {
         return null;
      }
      String database = System.getProperty( DATABASE_PROPERTY, DEFAULT_DATABASE );
      Connection h2 = new org.h2.Driver().connect( database + ";MODE=Oracle;NON_KEYWORDS=MONTH,DAY", new Properties() );
      try ( Statement stmt = h2.createStatement() )
      {
         stmt.execute( "CREATE ALIAS IF NOT EXISTS EMPTY_CLOB FOR 'oracle.jdbc.driver.OracleDriver.emptyClob'" );
         stmt.execute( "CREATE ALIAS IF NOT EXISTS EMPTY_BLOB FOR 'oracle.jdbc.driver.OracleDriver.emptyBlob'" );
      }
      return (Connection) wrap( Connection.class, h2, null );
   }

   /** EMPTY_CLOB(): a zero-length, non-null CLOB, as Oracle stores it. */
   public static Clob emptyClob( Connection conn )
      throws SQLException
   {
      Clob clob = conn.createClob();
      clob.setString( 1, "" );
      return clob;
   }

   /** EMPTY_BLOB(): a zero-length, non-null BLOB. */
   public static Blob emptyBlob( Connection conn )
      throws SQLException
   {
      Blob blob = conn.createBlob();
      blob.setBytes( 1, new byte[0] );
      return blob;
   }

   /**
    * Wraps an H2 object: SQL handed to a connection or statement is rewritten, and result sets
    * become OracleResultSets. lobTarget is "table column" of a SELECT ... FOR UPDATE, whose rows
    * carry their row id as an extra last column for CLOB/BLOB write-back.
    */
   static Object wrap( final Class<?> type, final Object target, final String lobTarget )
   {
      Class<?> face = type == ResultSet.class ? OracleResultSet.class : type;
      return Proxy.newProxyInstance( OracleDriver.class.getClassLoader(), new Class<?>[] { face }, new InvocationHandler()
      {
         public Object invoke( Object proxy, Method method, Object[] args )
            throws Throwable
         {
            String name = method.getName();
            if ( name.equals( "unwrap" ) || name.equals( "isWrapperFor" ) )
            {
               return method.invoke( target, args );
            }
            if ( target instanceof ResultSet && ( name.equals( "getCLOB" ) || name.equals( "getBLOB" ) ) )
            {
               ResultSet rs = (ResultSet) target;
               String[] tableColumn = lobTarget.split( " " );
               Object rowId = rs.getObject( rs.getMetaData().getColumnCount() );
               Connection conn = rs.getStatement().getConnection();
               return name.equals( "getCLOB" ) ? new CLOB( conn, tableColumn[0], tableColumn[1], rowId )
                                               : new BLOB( conn, tableColumn[0], tableColumn[1], rowId );
            }
            String lob = lobTarget;
            if ( args != null && args.length > 0 && args[0] instanceof String && !( target instanceof ResultSet )
                 && ( name.startsWith( "prepare" ) || name.startsWith( "execute" ) || name.equals( "addBatch" ) ) )
            {
               String sql = (String) args[0];
               lob = OracleSql.lobTarget( sql );
               args[0] = lob == null ? OracleSql.rewrite( sql ) : OracleSql.withRowId( sql );
            }
            Object result;
            try
            {
               result = method.invoke( target, args );
            }
            catch ( InvocationTargetException ex )
            {
               throw ex.getCause();
            }
            if ( result instanceof ResultSet )
            {
               return wrap( ResultSet.class, result, lob );
            }
            if ( result instanceof PreparedStatement )
            {
               return wrap( PreparedStatement.class, result, lob );
            }
            if ( result instanceof Statement )
            {
               return wrap( Statement.class, result, lob );
            }
            return result;
         }
      } );
   }

   public DriverPropertyInfo[] getPropertyInfo( String url, Properties info )
   {
      return new DriverPropertyInfo[0];
   }

   public int getMajorVersion()
   {
      return 1;
   }

   public int getMinorVersion()
   {
      return 0;
   }

   public boolean jdbcCompliant()
   {
      return false;
   }

   public Logger getParentLogger()
   {
      return Logger.getGlobal();
   }
}
