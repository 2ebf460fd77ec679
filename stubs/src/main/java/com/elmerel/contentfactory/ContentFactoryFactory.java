/*
 * Stand-in for the maker's content framework (not served by any registry): only the members
 * that com.elmerel.oec2 calls.
 */
package com.elmerel.contentfactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of named factory lists. The list for a name is the classpath resource
 * "&lt;name&gt;.factories": one factory class name per line, # starts a comment. Each factory is
 * created once by its no-arg constructor; an identifier goes to the first factory whose accept()
 * takes it.
 */
public class ContentFactoryFactory implements ContentFactory
{
   public static synchronized ContentFactory get( String name )
   {
      ContentFactoryFactory factory = _factories.get( name );
      if ( factory == null )
      {
         factory = new ContentFactoryFactory( name );
         _factories.put( name, factory );
      }
      return factory;
   }

   private ContentFactoryFactory( String name )
   {
      InputStream in = ContentFactoryFactory.class.getResourceAsStream( "/" + name + ".factories" );
      if ( in == null )
      {
         throw new IllegalArgumentException( "no factory list " + name + ".factories on the classpath" );
      }
      try ( BufferedReader reader = new BufferedReader( new InputStreamReader( in, "UTF-8" ) ) )
      {
         String line;
         while ( ( line = reader.readLine() ) != null )
         {
            line = line.replaceFirst( "#.*", "" ).trim();
            if ( line.length() > 0 )
            {
               _list.add( (ContentFactory) Class.forName( line ).getDeclaredConstructor().newInstance() );
            }
         }
      }
      catch ( Exception ex )
      {
         throw new IllegalStateException( "cannot create the factories of " + name, ex );
      }
   }

   public ContentElement getContentElement( ContentIdentifier id )
      throws ContentFactoryException
   {
      for ( ContentFactory factory : _list )
      {
         if ( factory instanceof ContentIdentifierFilter && ( (ContentIdentifierFilter) factory ).accept( id ) )
         {
            return factory.getContentElement( id );
         }
      }
      throw new ContentFactoryException( "no factory accepts " + id );
   }

   private static final Map<String, ContentFactoryFactory> _factories = new HashMap<String, ContentFactoryFactory>();

   private final List<ContentFactory> _list = new ArrayList<ContentFactory>();
}
