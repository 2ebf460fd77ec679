/*
 * Stand-in for the maker's content framework (not served by any registry): only the members
 * that com.elmerel.oec2 calls.
 */
package com.elmerel.contentfactory;

/**
 * Tells whether a factory can serve an identifier.
 */
public interface ContentIdentifierFilter
{
   boolean accept( ContentIdentifier id );
}
