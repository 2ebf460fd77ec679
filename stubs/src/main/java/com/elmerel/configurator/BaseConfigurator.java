/*
 * Stand-in for the maker's framework (not served by any registry): only the members that
 * com.elmerel.oec2 calls.
 */
package com.elmerel.configurator;

import java.util.Properties;

import com.elmerel.configurator.loaders.DefaultClasspathPropertiesLoader;

/**
 * Holds the properties that its loader reads.
 */
public abstract class BaseConfigurator
{
   protected BaseConfigurator( DefaultClasspathPropertiesLoader loader )
   {
      _properties = loader.load();
   }

   /**
    * @return the value, or null if the property is not set
    */
   protected String getProperty( String name )
   {
      return _properties.getProperty( name );
   }

   private final Properties _properties;
}
