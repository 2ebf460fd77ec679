/*
 * Stand-in for the maker's content framework (not served by any registry): only the members
 * that com.elmerel.oec2 calls.
 */
package com.elmerel.contentfactory;

/**
 * A piece of content made by a content factory.
 */
public interface ContentElement
{
}
