package com.elmerel.oec2.identifier;

/**
 * Identifier for Binary content
 */

public class ThumbBinaryIdentifier extends BinaryIdentifier {

    public ThumbBinaryIdentifier() {
    }

    /**
     * Used to get a thumbnail image by binary id.
     * @param bid
     */
    public ThumbBinaryIdentifier(int bid) {
        // Passes bid on unchanged. This class declares no fields of its own.
        super(bid);        
    }

}
