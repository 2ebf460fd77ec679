/*
 * Stand-in for the maker's content framework (not served by any registry): only the members
 * that com.elmerel.oec2 calls.
 */
package com.elmerel.contentfactory;

/**
 * Base of the content factories.
 */
public abstract class BaseContentFactory implements ContentFactory
{
}
