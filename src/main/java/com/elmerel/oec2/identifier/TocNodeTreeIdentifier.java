/*
 * A final toc-structure identifier that forwards its toc id to the base class.
 */
package com.elmerel.oec2.identifier;

public final class TocNodeTreeIdentifier extends BaseTocStructureIdentifier {

    public TocNodeTreeIdentifier() {
    }
    public TocNodeTreeIdentifier(int tocId) {
        super(tocId);
    }

}
