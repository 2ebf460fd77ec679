/*
 * Stand-in for the maker's content framework (not served by any registry): only the members
 * that com.elmerel.oec2 calls.
 */
package com.elmerel.contentfactory;

/**
 * A failure while making content.
 */
public class ContentFactoryException extends Exception
{
   public ContentFactoryException( String message )
   {
      super( message );
   }

   public ContentFactoryException( Throwable cause )
   {
      super( cause );
   }

   public ContentFactoryException( String message, Throwable cause )
   {
      super( message, cause );
   }
}
