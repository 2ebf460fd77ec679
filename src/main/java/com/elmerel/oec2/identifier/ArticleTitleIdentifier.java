/*
 * Carries one toc id, boxed so that null can mean it has not been set.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public class ArticleTitleIdentifier extends BaseSimpleContentIdentifier {

    public ArticleTitleIdentifier(){}

    public ArticleTitleIdentifier(Integer tocId){
        setTocId( tocId );
    }


    /**
     * @return Returns the tocId.
     */
    public Integer getTocId() {
        return _tocId;
    }

    /**
     * @param tocId The tocId to set.
     */
    public void setTocId(Integer tocId) {
        _tocId = tocId;
    }
    /**
     * Null until set; unlike the int-based identifiers, setTocId performs no non-negative check.
     */
    private Integer _tocId = null;
}
