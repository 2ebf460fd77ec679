/*
 * Holds one index hook id, which is checked as non-negative when it is set. Its type id is fixed
 * to the index entry type.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;
import com.elmerel.oec2.TopicMapTypes;

public class IndexHookIdentifier extends BaseSimpleContentIdentifier
{
	public int getHookId()
	{
		return _hookId;
	}
	
	/**
	 * There is no constructor that takes an id, so this is the only way to set it.
	 */
	public void setHookId(int hookId)
	{
		Util.assertNonNegative("Index hook id", hookId);
		_hookId = hookId;
	}
	
	public int getTypeId()
	{
		return TopicMapTypes.INDEX_ENTRY_TYPE_ID;
	}
	
	private int _hookId = -1;
}
