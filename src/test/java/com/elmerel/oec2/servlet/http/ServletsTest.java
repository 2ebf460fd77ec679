/*
 * Starts Jetty once for the class, with the web application from src/main/webapp at /eb, then
 * fetches image, thumbnail and mini-thumbnail URLs over HTTP. Each fetch checks the status, the
 * content type and the exact body bytes. get builds URLs from the port the server actually bound,
 * and assertServes groups the three checks. start must run before any get because it sets _server,
 * and stop shuts the server down after all the tests.
 */
package com.elmerel.oec2.servlet.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.elmerel.oec2.TestDatabase;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web application as Jetty runs it from web.xml, at context path /eb.
 */
public class ServletsTest
{
   private static Server _server;

   @BeforeClass
   public static void start() throws Exception
   {
      // Opening and closing one connection runs TestDatabase's setup before the servlets are
      // deployed.
      TestDatabase.connect().close();
      // Port 0 lets the system pick a free port, which get reads back through getURI.
      _server = new Server( 0 );
      WebAppContext webapp = new WebAppContext( "src/main/webapp", "/eb" );
      // Parent-first loading makes the webapp use the classes already on the test classpath.
      webapp.setParentLoaderPriority( true );
      _server.setHandler( webapp );
      _server.start();
   }

   @AfterClass
   public static void stop() throws Exception
   {
      _server.stop();
   }

   static HttpURLConnection get( String path ) throws Exception
   {
      return (HttpURLConnection) new URL( "http://localhost:" + _server.getURI().getPort() + "/eb" + path ).openConnection();
   }

   static void assertServes( String path, String type, byte[] body ) throws Exception
   {
      HttpURLConnection conn = get( path );
      assertEquals( 200, conn.getResponseCode() );
      assertEquals( type, conn.getContentType() );
      try ( InputStream in = conn.getInputStream() )
      {
         assertArrayEquals( body, in.readAllBytes() );
      }
   }

   @Test
   public void fullImageByBinaryType() throws Exception
   {
      assertServes( "/image?binaryId=900", "image/jpeg", "JFIF lincoln001".getBytes() );
      assertServes( "/image?binaryId=901", "image/gif", "GIF89a illinois map".getBytes() );
      // The video body is compared with the media file on disk, not with a literal.
      assertServes( "/image?binaryId=903", "video/x-msvideo", Files.readAllBytes( Paths.get( "src/main/media/gettys001.mov" ) ) );
   }

   @Test
   public void thumbnail() throws Exception
   {
      assertServes( "/thumb?id=901", "image/gif", "GIF89a illinois map thumbnail".getBytes() );
   }

   @Test
   public void miniThumbnailOfARendition() throws Exception
   {
      assertServes( "/minithumb?id=900&rt=28", "image/gif", "GIF89a lincoln001 mini".getBytes() );
   }

   @Test
   public void unknownIdGivesAnEmptyAnswer() throws Exception
   {
      // An unknown binary id still answers 200, with an empty body instead of an error status.
      HttpURLConnection conn = get( "/image?binaryId=4711" );
      assertEquals( 200, conn.getResponseCode() );
      assertEquals( 0, conn.getInputStream().readAllBytes().length );
   }
}
