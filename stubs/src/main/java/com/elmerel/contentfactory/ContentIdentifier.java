/*
 * Stand-in for the maker's content framework (not served by any registry): only the members
 * that com.elmerel.oec2 calls.
 */
package com.elmerel.contentfactory;

/**
 * Names one piece of content. Identifiers may be stored serialized.
 */
public interface ContentIdentifier extends java.io.Serializable
{
}
