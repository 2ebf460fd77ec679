/*
 * Stand-in for the maker's content framework (not served by any registry): only the members
 * that com.elmerel.oec2 calls.
 */
package com.elmerel.contentfactory.identifiers;

import com.elmerel.contentfactory.ContentIdentifier;

/**
 * Base of the identifiers; subclasses define their own equality.
 */
public abstract class BaseContentIdentifier implements ContentIdentifier
{
   private static final long serialVersionUID = 1L;
}
