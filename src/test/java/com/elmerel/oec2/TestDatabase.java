package com.elmerel.oec2;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * The tests' database: the in-memory H2 database behind the Oracle stand-in (named in the pom),
 * loaded once from create.sql and populate.sql.
 */
public final class TestDatabase
{
   private static boolean _loaded;

   public static synchronized Connection connect() throws Exception
   {
      Connection conn = DriverManager.getConnection( OecConfigurator.getInstance().getOecDbURL() );
      if ( !_loaded )
      {
         runScript( conn, "create.sql" );
         runScript( conn, "populate.sql" );
         _loaded = true;
      }
      return conn;
   }

   /** Runs a script whose statements end with ';' at the end of a line; "--" lines are skipped. */
   public static void runScript( Connection conn, String resource ) throws Exception
   {
      try ( InputStream in = TestDatabase.class.getResourceAsStream( "/" + resource ); Statement stmt = conn.createStatement() )
      {
         String text = new String( in.readAllBytes(), StandardCharsets.UTF_8 ).replaceAll( "(?m)^\\s*--.*$", "" );
         for ( String sql : text.split( ";\\s*(\\n|$)" ) )
         {
            if ( sql.trim().length() > 0 )
            {
               stmt.execute( sql );
            }
         }
      }
   }
}
