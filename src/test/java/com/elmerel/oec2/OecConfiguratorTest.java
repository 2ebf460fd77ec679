/*
 * Verifies that OecConfigurator reads both database URLs from configurator.properties on the
 * classpath, and that the main URL is an Oracle thin-driver URL.
 */
package com.elmerel.oec2;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.Test;

public class OecConfiguratorTest
{
   @Test
   public void urlsComeFromTheSettingsFile() throws Exception
   {
      Properties settings = new Properties();
      // If the resource is missing, getResourceAsStream gives null and load throws, so the test
      // fails rather than comparing against empty settings.
      settings.load( getClass().getResourceAsStream( "/configurator.properties" ) );
      assertEquals( settings.getProperty( OecConfigurator.OEC_DB_URL ), OecConfigurator.getInstance().getOecDbURL() );
      assertEquals( settings.getProperty( OecConfigurator.OEC_APPLES_DB_URL ), OecConfigurator.getInstance().getOecApplesDbURL() );
      assertEquals( true, OecConfigurator.getInstance().getOecDbURL().startsWith( "jdbc:oracle:thin:" ) );
   }
}
