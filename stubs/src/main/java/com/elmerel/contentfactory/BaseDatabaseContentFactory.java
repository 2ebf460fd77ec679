/*
 * Stand-in for the maker's content framework (not served by any registry): only the members
 * that com.elmerel.oec2 calls.
 */
package com.elmerel.contentfactory;

import java.io.IOException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Base of the factories that read a database: getContentElement(id) opens a connection from the
 * connect string, hands it to getContentElement(conn, id) and closes it afterwards.
 */
public abstract class BaseDatabaseContentFactory extends BaseContentFactory
{
   protected BaseDatabaseContentFactory()
   {
      this( null );
   }

   protected BaseDatabaseContentFactory( String connectString )
   {
      _connectString = connectString;
   }

   public ContentElement getContentElement( ContentIdentifier id )
      throws ContentFactoryException
   {
      if ( _connectString == null )
      {
         throw new ContentFactoryException( getClass().getName() + " has no connect string; call getContentElement(Connection, ContentIdentifier)" );
      }
      try ( Connection conn = DriverManager.getConnection( _connectString ) )
      {
         return getContentElement( conn, id );
      }
      catch ( SQLException ex )
      {
         throw new ContentFactoryException( ex );
      }
   }

   public abstract ContentElement getContentElement( Connection conn, ContentIdentifier id )
      throws ContentFactoryException, SQLException;

   /**
    * @return the whole text of the clob, or null for a null clob
    */
   public static String clobToString( Clob clob )
      throws SQLException, IOException
   {
      return clob == null ? null : Util.consumeReader( clob.getCharacterStream() );
   }

   private final String _connectString;
}
