/*
 * Stand-in for the maker's content framework (not served by any registry): only the members
 * that com.elmerel.oec2 calls.
 */
package com.elmerel.contentfactory.identifiers;

import java.util.ArrayList;
import java.util.List;

import com.elmerel.contentfactory.ContentIdentifier;

/**
 * An ordered list of identifiers, as a search results page builds it.
 */
public class ListIdentifier extends BaseContentIdentifier
{
   public ListIdentifier( List<? extends ContentIdentifier> ids )
   {
      _ids = new ArrayList<ContentIdentifier>( ids );
   }

   public int size()
   {
      return _ids.size();
   }

   public ContentIdentifier get( int index )
   {
      return _ids.get( index );
   }

   public boolean equals( Object o )
   {
      return o instanceof ListIdentifier && _ids.equals( ( (ListIdentifier) o )._ids );
   }

   public int hashCode()
   {
      return _ids.hashCode();
   }

   public String toString()
   {
      return "ListIdentifier" + _ids;
   }

   private final ArrayList<ContentIdentifier> _ids;

   private static final long serialVersionUID = 1L;
}
