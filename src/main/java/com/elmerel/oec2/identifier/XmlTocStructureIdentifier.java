package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.ContentIdentifier;

/**
 * Identifies an XML TOC structure by its TOC id.
 */
public interface XmlTocStructureIdentifier extends ContentIdentifier
{
	int getTocId();
}
