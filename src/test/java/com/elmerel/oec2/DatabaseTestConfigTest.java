/*
 * Checks that DatabaseTestConfig hands out an Axion connection, and that its first create,
 * populate and drop scripts run there in that order, with the populated rows readable in between.
 */
package com.elmerel.oec2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

public class DatabaseTestConfigTest
{
   @Test
   public void scriptsRunOnAxion() throws Exception
   {
      DatabaseTestConfig config = new DatabaseTestConfig();
      try ( Connection conn = config.createConnection() )
      {
         // Only the connection's class name is tested, so this proves just that the driver's class
         // name contains "axion".
         assertTrue( conn.getClass().getName().contains( "axion" ) );
         TestDatabase.runScript( conn, config.getCreateTablesResourceNames()[0] );
         TestDatabase.runScript( conn, config.getPopulateTablesResourceNames()[0] );
         ResultSet rs = conn.createStatement().executeQuery( "select xml_title from oecx_article where article_id = 100" );
         assertTrue( rs.next() );
         assertEquals( "Abraham Lincoln", rs.getString( 1 ) );
         // Drop runs last. If an assertion fails first, the drop is skipped, but
         // try-with-resources still closes the connection.
         TestDatabase.runScript( conn, config.getDropTablesResourceNames()[0] );
      }
   }
}
