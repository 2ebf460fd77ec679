/*
 * Carries one atlas id, which is -1 until set. Every assignment, including the one made by the int
 * constructor, passes through Util.assertNonNegative first.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * Identifier for an atlas
 */
public class AtlasIdentifier extends BaseSimpleContentIdentifier {

    public AtlasIdentifier() {

    }

    public AtlasIdentifier(int atlasId){
        setAtlasId(atlasId);
    }


    /**
     * @return Returns the atlasId.
     */
    public int getAtlasId() {
        return _atlasId;
    }

    /**
     * @param atlasId The atlasId to set.
     */
    public void setAtlasId(int atlasId) {
        // The assertion runs before the assignment, so if it rejects a negative id by throwing,
        // the field keeps its previous value.
        Util.assertNonNegative("AtlasId", atlasId);
        _atlasId = atlasId;
    }
    
    private int _atlasId = -1;


	private static final long serialVersionUID = -116386491736263503L;
}
