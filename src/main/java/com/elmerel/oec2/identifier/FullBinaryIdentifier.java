/*
 * A concrete binary identifier that only passes its id to BinaryIdentifier.
 */
package com.elmerel.oec2.identifier;

public class FullBinaryIdentifier extends BinaryIdentifier
{
	private static final long serialVersionUID = -8812785699531194458L;
	
	public FullBinaryIdentifier()
	{
	}
	
	public FullBinaryIdentifier(int i)
	{
		super(i);
	}
}
