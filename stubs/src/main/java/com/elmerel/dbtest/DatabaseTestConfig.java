/*
 * Stand-in for the maker's framework (not served by any registry): only the members that
 * com.elmerel.oec2 calls.
 */
package com.elmerel.dbtest;

import java.sql.Connection;

/**
 * What a test database needs: the SQL script resources and a connection.
 */
public interface DatabaseTestConfig
{
   String getCustomConfiguratorResourceName();

   String[] getCreateTablesResourceNames();

   String[] getPopulateTablesResourceNames();

   String[] getDropTablesResourceNames();

   Connection createConnection()
      throws Exception;
}
