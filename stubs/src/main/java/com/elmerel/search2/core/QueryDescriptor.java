/*
 * Stand-in for the maker's framework (not served by any registry): only the members that
 * com.elmerel.oec2 calls.
 */
package com.elmerel.search2.core;

/**
 * Describes the query that a hit list answers.
 */
public class QueryDescriptor
{
}
