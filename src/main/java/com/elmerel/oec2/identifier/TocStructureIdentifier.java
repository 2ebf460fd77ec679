package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.ContentIdentifier;

/**
 * Identifies a TOC structure element by its TOC id.
 */
public interface TocStructureIdentifier extends ContentIdentifier
{
	int getTocId();
}
