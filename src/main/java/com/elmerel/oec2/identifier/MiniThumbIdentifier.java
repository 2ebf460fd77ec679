/*
 * A binary identifier for mini thumbnails, keyed only by binary id.
 */
package com.elmerel.oec2.identifier;

public class MiniThumbIdentifier extends BinaryIdentifier
{
    public MiniThumbIdentifier() {}
    
    public MiniThumbIdentifier(int binaryId)
    {
        super(binaryId);
    }
}
