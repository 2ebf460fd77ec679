/*
 * Abstract base that holds one TOC id for XML TOC structure identifiers. The id starts at -1 and
 * is checked before it is stored.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public abstract class BaseXmlTocStructureIdentifier extends BaseSimpleContentIdentifier
	implements XmlTocStructureIdentifier
{
	protected BaseXmlTocStructureIdentifier()
	{
	}
	
	protected BaseXmlTocStructureIdentifier(int tocId)
	{
		this.setTocId(tocId);
	}

	public int getTocId()
	{
		return _tocId;
	}
	
	/**
	 * Subclasses that pass an id to the protected constructor get the same non-negative check.
	 */
	public void setTocId(int tocId)
	{
		Util.assertNonNegative("TocId", tocId);
		_tocId = tocId;
	}

	private int _tocId = -1;
}
