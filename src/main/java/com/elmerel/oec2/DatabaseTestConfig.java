/*
 * Supplies a test database setup: resource names of SQL scripts for creating, populating and
 * dropping tables, and a connection to the Axion database URL jdbc:axiondb:oec2db. The static
 * block loads the driver class so it registers with DriverManager before createConnection asks for
 * a connection.
 */
package com.elmerel.oec2;

import java.sql.Connection;
import java.sql.DriverManager;

public class DatabaseTestConfig implements com.elmerel.dbtest.DatabaseTestConfig
{
   /**
    * Default no-arg constructor.
    */
   public DatabaseTestConfig( )
   {
   }

   /**
    * Registers the jdbc driver.
    */
   static
   {
      try
      {
         Class.forName("org.axiondb.jdbc.AxionDriver");
      }
      catch ( ClassNotFoundException ex )
      {
         // A missing driver is only printed, so the class still loads and the problem appears
         // later, when createConnection is called.
         ex.printStackTrace();
      }
   }

   /**
    * @see com.elmerel.dbtest.DatabaseTestConfig#getCustomConfiguratorResourceName()
    */
   public String getCustomConfiguratorResourceName()
   {
      return null;
   }

   /**
    * @see DatabaseTestConfig#getCreateTablesResourceNames()
    */
   public String[] getCreateTablesResourceNames()
   {
      return new String[]{ "create.sql" };
   }

   /**
    * @see DatabaseTestConfig#getPopulateTablesResourceNames()
    */
   public String[] getPopulateTablesResourceNames()
   {
      return new String[] { "populate.sql" };
   }

   /**
    * @see DatabaseTestConfig#getDropTablesResourceNames()
    */
   public String[] getDropTablesResourceNames()
   {
      return new String[]{ "drop.sql" };
   }

   /**
    * @see DatabaseTestConfig#createConnection()
    */
   public Connection createConnection()
      throws Exception
   {
      return DriverManager.getConnection( "jdbc:axiondb:oec2db" );
   }
}
