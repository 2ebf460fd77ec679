/*
 * Abstract base for identifiers of one binary item by id. The id stays -1 until it is set, and
 * each set is checked as non-negative.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public abstract class BinaryIdentifier extends BaseSimpleContentIdentifier
{
	public BinaryIdentifier()
	{
	}

	public BinaryIdentifier(int binaryId)
	{
		this.setBinaryId(binaryId);
	}
	
	public int getBinaryId()
	{
		return _binaryId;
	}

	/**
	 * Subclass constructors that call super with an id reach this check.
	 */
	public void setBinaryId(int binaryId)
	{
		Util.assertNonNegative("binaryId", binaryId);
		_binaryId= binaryId;
	}
	
	private int _binaryId= -1;
}
