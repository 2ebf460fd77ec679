/*
 * Stand-in for the maker's framework (not served by any registry): only the members that
 * com.elmerel.oec2 calls.
 */
package com.elmerel.io;

/**
 * A range of characters, both ends included.
 */
public class SimpleRange
{
   public static final SimpleRange ASCII_RANGE = new SimpleRange( 0x00, 0x7f );

   public SimpleRange( int low, int high )
   {
      _low = low;
      _high = high;
   }

   public boolean contains( int c )
   {
      return c >= _low && c <= _high;
   }

   private final int _low;
   private final int _high;
}
