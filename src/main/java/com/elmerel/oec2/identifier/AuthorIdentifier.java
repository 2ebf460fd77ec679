/*
 * Holds one author id as a content identifier. The id starts at -1 and can only be replaced
 * through the setter, which checks it first.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public class AuthorIdentifier extends BaseSimpleContentIdentifier
{
	public AuthorIdentifier()
	{
	}
	
	public AuthorIdentifier(int authorId)
	{
		this.setAuthorId(authorId);
	}
	
	public int getAuthorId()
	{
		return _authorId;
	}
	
	/**
	 * The value goes to Util.assertNonNegative before it is stored. The constructor that takes an
	 * id uses this same path.
	 */
	public void setAuthorId(int authorId)
	{
		Util.assertNonNegative("AuthorId", authorId);
		_authorId = authorId;
	}
	private int _authorId = -1;
}
