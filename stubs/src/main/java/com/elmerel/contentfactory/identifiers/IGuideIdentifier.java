/*
 * Stand-in for the maker's content framework (not served by any registry): only the members
 * that com.elmerel.oec2 calls.
 */
package com.elmerel.contentfactory.identifiers;

/**
 * Names one iGuide review by its URL_ID.
 */
public class IGuideIdentifier extends BaseSimpleContentIdentifier
{
   public IGuideIdentifier( int iGuideId )
   {
      _iGuideId = iGuideId;
   }

   public int getIGuideId()
   {
      return _iGuideId;
   }

   private final int _iGuideId;

   private static final long serialVersionUID = 1L;
}
