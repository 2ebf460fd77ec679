package com.elmerel.oec2;

import com.elmerel.configurator.BaseConfigurator;
import com.elmerel.configurator.loaders.DefaultClasspathPropertiesLoader;

/**
 * Configuration for OEC
 *
 */
public final class OecConfigurator
   extends BaseConfigurator
{
   /**
    * Property name for setting the oec jdbc db url.
    */
   public static final String OEC_DB_URL = "com.elmerel.oec2.dbURL";
   
   /**
    * Property name for setting the oec apples jdbc db url.
    */
   public static final String OEC_APPLES_DB_URL = "com.elmerel.oec2.applesDbURL";
   
   /**
    * Default no-arg constructor.
    */
   public OecConfigurator( )
   {
      // Properties are read from the classpath through the default loader.
      super(new DefaultClasspathPropertiesLoader() );
   }
   
   /**
    * Gets the singleton instance of the Configurator class.
    * @return The singleton instance of the Configurator class.
    */
   public static OecConfigurator getInstance()
   {
      // Created on the first call. Later calls return the same object.
      if ( _instance == null )
      {
         _instance = new OecConfigurator( );
      }

      return _instance;
   }
   
   /**
    * Gets the oec jdbc db url.
    * @return The oec jdbc db url.
    */
   public String getOecDbURL()
   {
      return getProperty( OEC_DB_URL );
   }
   
   /**
    * Gets the oec apples jdbc db url.
    * @return The oec apples jdbc db url.
    */
   public String getOecApplesDbURL()
   {
      // ApplesLookupBean uses this value as its JDBC URL on every query.
      return getProperty( OEC_APPLES_DB_URL );
   }

   /**
    * The singleton instance of the OecConfigurator class.
    */
   private static OecConfigurator _instance = null;
}
