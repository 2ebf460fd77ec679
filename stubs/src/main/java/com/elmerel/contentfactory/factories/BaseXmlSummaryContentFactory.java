/*
 * Stand-in for the maker's content framework (not served by any registry): only the members
 * that com.elmerel.oec2 calls.
 */
package com.elmerel.contentfactory.factories;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.ListIdentifier;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;

/**
 * Summaries of a list of identifiers: runs makeSql(list), keys each row's extractXml by
 * makeContentIdentifier and writes the items in list order into the format, {0} being the
 * number of items and {1} the items.
 */
public abstract class BaseXmlSummaryContentFactory extends BaseDatabaseContentFactory
   implements ContentIdentifierFilter
{
   public static final String DEFAULT_FORMAT = "<summary count=\"{0}\">{1}</summary>";

   protected BaseXmlSummaryContentFactory( String connectString, String xmlSummaryFormat )
   {
      super( connectString );
      _format = xmlSummaryFormat == null ? DEFAULT_FORMAT : xmlSummaryFormat;
   }

   /**
    * Accepts a SummaryIdentifier whose delegate is a ListIdentifier.
    */
   public boolean accept( ContentIdentifier id )
   {
      return id instanceof SummaryIdentifier
         && ( (SummaryIdentifier) id ).getDelegateContentIdentifier() instanceof ListIdentifier;
   }

   public ContentElement getContentElement( Connection conn, ContentIdentifier id )
      throws ContentFactoryException
   {
      ListIdentifier list = (ListIdentifier) ( (SummaryIdentifier) id ).getDelegateContentIdentifier();
      Map<ContentIdentifier, String> items = new HashMap<ContentIdentifier, String>();
      try ( Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery( makeSql( list ) ) )
      {
         while ( rs.next() )
         {
            items.put( makeContentIdentifier( rs ), extractXml( rs ) );
         }
      }
      catch ( SQLException | IOException ex )
      {
         throw new ContentFactoryException( ex );
      }
      StringBuilder body = new StringBuilder();
      int count = 0;
      for ( int i = 0; i < list.size(); i++ )
      {
         String xml = items.get( list.get( i ) );
         if ( xml != null )
         {
            body.append( xml );
            count++;
         }
      }
      String text = MessageFormat.format( _format, new Object[] { String.valueOf( count ), body.toString() } );
      return new XmlElement( id, text );
   }

   protected abstract String makeSql( ListIdentifier list );

   protected abstract ContentIdentifier makeContentIdentifier( ResultSet rs )
      throws SQLException;

   protected abstract String extractXml( ResultSet rs )
      throws SQLException, IOException;

   private final String _format;
}
