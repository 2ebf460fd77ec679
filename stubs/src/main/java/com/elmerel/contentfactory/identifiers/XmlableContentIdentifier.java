/*
 * Stand-in for the maker's content framework (not served by any registry): only the members
 * that com.elmerel.oec2 calls.
 */
package com.elmerel.contentfactory.identifiers;

import com.elmerel.contentfactory.ContentIdentifier;

/**
 * An identifier that can write itself as an XML element.
 */
public interface XmlableContentIdentifier extends ContentIdentifier
{
   String toXml();
}
