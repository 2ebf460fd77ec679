/*
 * Runs the command-line loaders LoadClob, LoadHtmlFragment, LoadFeaturesBinary and
 * MultimediaDropProcessor through their main methods. It then reads back the rows or files they
 * wrote and compares them with the classpath resources they load. resource gives those resources
 * as raw bytes and text gives them as UTF-8 text. The multimedia tests also check that a second
 * run leaves an existing copy alone, and that a run without arguments in a separate JVM prints
 * usage and exits with status 1.
 */
package com.elmerel.oec2.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;

import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.TestDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command-line programs run against the stand-in database; each test reads back what they
 * wrote.
 */
public class LoadersTest
{
   /**
    * TemporaryFolder gives each test a fresh directory and deletes it afterwards; the multimedia
    * drop uses it as its build directory.
    */
   @Rule
   public TemporaryFolder _folder = new TemporaryFolder();

   static byte[] resource( String name ) throws Exception
   {
      // For a missing resource getResourceAsStream returns null, so the test ends with a
      // NullPointerException.
      return LoadersTest.class.getResourceAsStream( "/" + name ).readAllBytes();
   }

   /** The resource as UTF-8 text; blackhist.xml and contributor1.html hold an en dash. */
   static String text( String name ) throws Exception
   {
      return new String( resource( name ), StandardCharsets.UTF_8 );
   }

   @Test
   public void loadClobWritesTheTocRowAgainAndAgain() throws Exception
   {
      try ( Connection conn = TestDatabase.connect() )
      {
         // Two runs check that a second load also succeeds and that the row still holds exactly
         // the resource text.
         for ( int run = 0; run < 2; run++ )
         {
            LoadClob.main( new String[0] );
            ResultSet rs = conn.createStatement().executeQuery( "select xml_content from oecx_toc where toc_id = 9433405" );
            assertTrue( rs.next() );
            assertEquals( text( "blackhist.xml" ), rs.getString( 1 ) );
         }
      }
   }

   @Test
   public void loadHtmlFragmentPlacesEachFragmentInItsArea() throws Exception
   {
      try ( Connection conn = TestDatabase.connect() )
      {
         LoadHtmlFragment.main( new String[0] );
         ResultSet rs = conn.createStatement().executeQuery( "select f.description, f.content, a.area, l.publish_date, f.created_by"
            + " from html_fragment f, html_fragment_layout l, layout_area a"
            + " where l.fragment_id = f.fragment_id and a.area_id = l.area_id order by l.publish_date" );
         int count = 0;
         while ( rs.next() )
         {
            String content = rs.getString( 2 );
            // The paragraph text of each fragment names its source file; (?s) lets .* span line
            // breaks. Content holding <p>contributor1</p> gives contributor1.html.
            String file = content.replaceAll( "(?s).*<p>(.*)</p>.*", "$1" ) + ".html";
            assertEquals( text( file ), content );
            // The n-th fragment is published n months from now.
            Date expected = new Date();
            // Rows come in publish_date order, so the first is expected one month ahead and the
            // second two. Date.setMonth rolls past December into the next year.
            expected.setMonth( expected.getMonth() + count + 1 );
            // Comparing the java.sql.Date strings compares only year, month and day and ignores
            // the time of day.
            assertEquals( new java.sql.Date( expected.getTime() ).toString(), rs.getDate( 4 ).toString() );
            assertEquals( "HTML_LOADER", rs.getString( 5 ) );
            if ( file.startsWith( "contributor" ) )
            {
               assertEquals( "bcom-home-contributor", rs.getString( 3 ) );
            }
            count++;
         }
         // The loader must have placed exactly 14 fragments.
         assertEquals( 14, count );
      }
   }

   @Test
   public void loadFeaturesBinaryStoresEachImage() throws Exception
   {
      try ( Connection conn = TestDatabase.connect() )
      {
         LoadFeaturesBinary.main( new String[0] );
         ResultSet rs = conn.createStatement().executeQuery( "select file_name, mime_type, content from features_binary" );
         int count = 0;
         while ( rs.next() )
         {
            // Names ending in .gif must be stored as image/gif and every other name as image/jpeg.
            assertEquals( rs.getString( 1 ).endsWith( ".gif" ) ? "image/gif" : "image/jpeg", rs.getString( 2 ) );
            assertArrayEquals( resource( rs.getString( 1 ) ), rs.getBytes( 3 ) );
            count++;
         }
         assertEquals( 10, count );
      }
   }

   @Test
   public void multimediaDropCopiesEachFileOnce() throws Exception
   {
      // Opening and closing a connection sets up the database before the processor connects to it
      // by URL.
      TestDatabase.connect().close();
      File build = _folder.getRoot();
      String[] args = { build.getPath(), OecConfigurator.getInstance().getOecDbURL() };
      MultimediaDropProcessor.main( args );
      File copy = new File( build, "new-multimedia/mov/gettys001.mov" );
      assertArrayEquals( Files.readAllBytes( Paths.get( "src/main/media/gettys001.mov" ) ), Files.readAllBytes( copy.toPath() ) );
      // With the modification time reset to zero, a second run that rewrote the file would change
      // lastModified, so an unchanged zero shows it was skipped.
      copy.setLastModified( 0 );
      MultimediaDropProcessor.main( args );
      assertEquals( 0, copy.lastModified() );
   }

   @Test
   public void multimediaDropWithoutArgumentsPrintsUsage() throws Exception
   {
      Process p = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/java", "-cp", System.getProperty( "java.class.path" ),
         MultimediaDropProcessor.class.getName() ).redirectErrorStream( true ).start();
      String output = new String( p.getInputStream().readAllBytes() );
      // Without its two arguments the processor must exit with status 1 and print the usage line.
      assertEquals( 1, p.waitFor() );
      assertTrue( output.startsWith( "Usage: com.elmerel.oec2.util.MultimediaDropProcessor <build_dir> <oec_db_url>" ) );
   }
}
