/*
 * Stand-in for the maker's content framework (not served by any registry): only the members
 * that com.elmerel.oec2 calls.
 */
package com.elmerel.contentfactory;

/**
 * Turns a content identifier into a content element.
 */
public interface ContentFactory
{
   ContentElement getContentElement( ContentIdentifier id )
      throws ContentFactoryException;
}
