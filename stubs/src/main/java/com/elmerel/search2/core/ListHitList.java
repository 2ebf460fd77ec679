/*
 * Stand-in for the maker's framework (not served by any registry): only the members that
 * com.elmerel.oec2 calls.
 */
package com.elmerel.search2.core;

import java.util.List;

import com.elmerel.contentfactory.ContentIdentifier;

/**
 * A hit list held in a list: the list holds the hits from offset on, out of totalHitCount.
 */
public class ListHitList implements HitList
{
   public ListHitList( List hits, QueryDescriptor qd, int offset, int totalHitCount )
   {
      _hits = hits;
      _qd = qd;
      _offset = offset;
      _totalHitCount = totalHitCount;
   }

   public ContentIdentifier getHit( int index )
   {
      return getLocalHit( index - _offset );
   }

   public ContentIdentifier getLocalHit( int index )
   {
      return (ContentIdentifier) _hits.get( index );
   }

   public int getTotalHitCount()
   {
      return _totalHitCount;
   }

   public QueryDescriptor getQueryDescriptor()
   {
      return _qd;
   }

   private final List _hits;
   private final QueryDescriptor _qd;
   private final int _offset;
   private final int _totalHitCount;
}
