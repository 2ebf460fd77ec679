/*
 * Stand-in for the maker's content framework (not served by any registry): only the members
 * that com.elmerel.oec2 calls.
 */
package com.elmerel.contentfactory.identifiers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the identifiers that are plain values: two of the same class with equal fields are
 * equal, and the cache key is the class name with the field values.
 */
public abstract class BaseSimpleContentIdentifier extends BaseContentIdentifier
{
   public String cacheKey()
   {
      StringBuilder buf = new StringBuilder( getClass().getName() );
      for ( Object value : fieldValues() )
      {
         buf.append( '_' ).append( value );
      }
      return buf.toString();
   }

   public boolean equals( Object o )
   {
      return o != null && o.getClass() == getClass()
         && fieldValues().equals( ( (BaseSimpleContentIdentifier) o ).fieldValues() );
   }

   public int hashCode()
   {
      return fieldValues().hashCode();
   }

   public String toString()
   {
      return cacheKey();
   }

   private List<Object> fieldValues()
   {
      List<Object> values = new ArrayList<Object>();
      for ( Class<?> c = getClass(); c != BaseSimpleContentIdentifier.class; c = c.getSuperclass() )
      {
         for ( Field field : c.getDeclaredFields() )
         {
            if ( !Modifier.isStatic( field.getModifiers() ) )
            {
               try
               {
                  field.setAccessible( true );
                  values.add( field.get( this ) );
               }
               catch ( IllegalAccessException ex )
               {
                  throw new IllegalStateException( ex );
               }
            }
         }
      }
      return values;
   }

   private static final long serialVersionUID = 1L;
}
