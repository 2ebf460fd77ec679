/*
 * Stand-in for the maker's framework (not served by any registry): only the members that
 * com.elmerel.oec2 calls.
 */
package com.elmerel.configurator.loaders;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads the properties of the classpath resource configurator.properties.
 */
public class DefaultClasspathPropertiesLoader
{
   public static final String RESOURCE = "/configurator.properties";

   public Properties load()
   {
      Properties properties = new Properties();
      try ( InputStream in = DefaultClasspathPropertiesLoader.class.getResourceAsStream( RESOURCE ) )
      {
         if ( in == null )
         {
            throw new IllegalStateException( RESOURCE + " is not on the classpath" );
         }
         properties.load( in );
      }
      catch ( IOException ex )
      {
         throw new IllegalStateException( "cannot read " + RESOURCE, ex );
      }
      return properties;
   }
}
