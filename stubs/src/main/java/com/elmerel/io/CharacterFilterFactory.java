/*
 * Stand-in for the maker's framework (not served by any registry): only the members that
 * com.elmerel.oec2 calls.
 */
package com.elmerel.io;

import java.text.Normalizer;

/**
 * Makes character filters. The ASCII filter turns accented letters into their base letters and
 * drops what is still outside the range.
 */
public class CharacterFilterFactory
{
   public static final int ASCII = 1;

   public static CharacterFilterFactory getInstance()
   {
      return _instance;
   }

   public CharacterFilter getCharacterFilter( int type, final SimpleRange range )
   {
      if ( type != ASCII )
      {
         throw new IllegalArgumentException( "unknown filter type " + type );
      }
      return new CharacterFilter()
      {
         public String filterCharacters( String text )
         {
            String decomposed = Normalizer.normalize( text, Normalizer.Form.NFD );
            StringBuilder buf = new StringBuilder();
            for ( int i = 0; i < decomposed.length(); i++ )
            {
               char c = decomposed.charAt( i );
               if ( range.contains( c ) )
               {
                  buf.append( c );
               }
            }
            return buf.toString();
         }
      };
   }

   private static final CharacterFilterFactory _instance = new CharacterFilterFactory();
}
