/*
 * Stand-in for the maker's framework (not served by any registry): only the members that
 * com.elmerel.oec2 calls.
 */
package com.elmerel.io;

/**
 * Rewrites the characters of a text.
 */
public interface CharacterFilter
{
   String filterCharacters( String text );
}
