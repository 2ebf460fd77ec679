/*
 * Stand-in for the maker's framework (not served by any registry): only the members that
 * com.elmerel.oec2 calls.
 */
package com.elmerel.search2.core;

import com.elmerel.contentfactory.ContentIdentifier;

/**
 * The hits of a search. getHit counts over the whole result, getLocalHit over the hits held here.
 */
public interface HitList
{
   ContentIdentifier getHit( int index );

   ContentIdentifier getLocalHit( int index );

   int getTotalHitCount();

   QueryDescriptor getQueryDescriptor();
}
