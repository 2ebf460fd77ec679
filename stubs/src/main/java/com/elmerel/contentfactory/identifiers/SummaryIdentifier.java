/*
 * Stand-in for the maker's content framework (not served by any registry): only the members
 * that com.elmerel.oec2 calls.
 */
package com.elmerel.contentfactory.identifiers;

import com.elmerel.contentfactory.ContentIdentifier;

/**
 * Asks for the summary of its delegate, a single identifier or a ListIdentifier.
 */
public class SummaryIdentifier extends BaseSimpleContentIdentifier
{
   public SummaryIdentifier( ContentIdentifier delegate )
   {
      _delegate = delegate;
   }

   public ContentIdentifier getDelegateContentIdentifier()
   {
      return _delegate;
   }

   private final ContentIdentifier _delegate;

   private static final long serialVersionUID = 1L;
}
