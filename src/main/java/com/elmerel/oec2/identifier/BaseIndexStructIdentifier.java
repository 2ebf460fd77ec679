/*
 * Base for identifiers keyed by one index structure id, which starts at -1 and is checked by the
 * setter. The cache key combines the runtime class name with the id, so each subclass gets its own
 * key space.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public abstract class BaseIndexStructIdentifier extends BaseSimpleContentIdentifier
{
	protected BaseIndexStructIdentifier()
	{
	}
	
	public BaseIndexStructIdentifier(int indexStructureId)
	{
		this.setIdxStructId(indexStructureId);
	}
	
	public int getIdxStructId()
	{
		return _idxStructId;
	}
	
	/**
	 * The constructor that takes an id also goes through this check.
	 */
	public void setIdxStructId(int idxStructId)
	{
		Util.assertNonNegative("IndexStructId", idxStructId);
		_idxStructId = idxStructId;
	}
	
	/**
	 * Uses the runtime class name, so subclasses with the same id get different keys. Example:
	 * IndexIdentifier(42) gives "com.elmerel.oec2.identifier.IndexIdentifier_42".
	 */
	public String cacheKey()
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append(this.getClass().getName());
		buf.append("_");
		// An unset id (-1) is left out, so the key ends in a bare "_", as in "<class name>_".
		if(-1 != this.getIdxStructId())
		{
			buf.append(this._idxStructId);
		}
		return buf.toString();
	}
	
	private int _idxStructId = -1;
}
