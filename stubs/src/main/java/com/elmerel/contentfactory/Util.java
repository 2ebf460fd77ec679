/*
 * Stand-in for the maker's content framework (not served by any registry): only the members
 * that com.elmerel.oec2 calls.
 */
package com.elmerel.contentfactory;

import java.io.IOException;
import java.io.Reader;

/**
 * Static helpers of the factories and identifiers.
 */
public final class Util
{
   private Util()
   {
   }

   /**
    * @throws IllegalArgumentException if value is negative
    */
   public static void assertNonNegative( String name, int value )
   {
      if ( value < 0 )
      {
         throw new IllegalArgumentException( name + " must not be negative: " + value );
      }
   }

   /**
    * Reads the reader to its end and closes it.
    */
   public static String consumeReader( Reader reader )
      throws IOException
   {
      StringBuilder buf = new StringBuilder();
      char[] chars = new char[4096];
      try
      {
         for ( int n; ( n = reader.read( chars ) ) != -1; )
         {
            buf.append( chars, 0, n );
         }
      }
      finally
      {
         reader.close();
      }
      return buf.toString();
   }
}
