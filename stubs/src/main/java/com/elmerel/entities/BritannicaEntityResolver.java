/*
 * Stand-in for the maker's framework (not served by any registry): only the members that
 * com.elmerel.oec2 calls.
 */
package com.elmerel.entities;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves the OEC default entity set to the copy bundled on the classpath; every other entity is
 * left to the parser.
 */
public class BritannicaEntityResolver implements EntityResolver
{
   public static final String OEC_DEFAULT = "http://www.elmerel.com/entities/oec/default";

   public InputSource resolveEntity( String publicId, String systemId )
   {
      if ( !OEC_DEFAULT.equals( systemId ) )
      {
         return null;
      }
      InputSource source = new InputSource( getClass().getResourceAsStream( "oec-default.ent" ) );
      source.setSystemId( systemId );
      return source;
   }
}
