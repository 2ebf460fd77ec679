/*
 * Checks two utilities without starting a server. ImarsSearchTextConversion lowercases text and
 * drops punctuation, and the partition maps of AlphaBrowsePartitions.instance map an upper-case
 * letter to its array of sub-keys.
 */
package com.elmerel.oec2.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TextAndPartitionsTest
{
   @Test
   public void imarsConversionNormalisesUserText()
   {
      // Hyphens become spaces and apostrophes and periods vanish, so "Rock-n-Roll's U.S.A."
      // becomes "rock n rolls usa".
      assertEquals( "rock n rolls usa", new ImarsSearchTextConversion( "Rock-n-Roll's U.S.A." ).imarsConversion() );
   }

   @Test
   public void partitionsGiveTheSubKeysOfALetter()
   {
      AlphaBrowsePartitions partitions = AlphaBrowsePartitions.instance();
      // The first sub-key is empty and the later ones continue the letter.
      assertArrayEquals( new String[] { "", "ui" }, (String[]) partitions.getEbPartition().get( "Q" ) );
      assertArrayEquals( new String[] { "", "li" }, (String[]) partitions.getEbkPartition().get( "T" ) );
      assertEquals( "", ( (String[]) partitions.getEbcPartition().get( "A" ) )[0] );
      assertEquals( "", ( (String[]) partitions.getEbiPartition().get( "A" ) )[0] );
      // Keys are case-sensitive, so lower-case q has no entry.
      assertNull( partitions.getEbPartition().get( "q" ) );
   }
}
