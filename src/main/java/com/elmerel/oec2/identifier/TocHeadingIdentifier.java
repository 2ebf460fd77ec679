/*
 * A final toc-structure identifier that passes its toc id straight to BaseTocStructureIdentifier.
 */
package com.elmerel.oec2.identifier;

/**
 * Identifier
 */
public final class TocHeadingIdentifier extends BaseTocStructureIdentifier {

    public TocHeadingIdentifier() {
    }

    public TocHeadingIdentifier(int tocId) {
        super(tocId);
    }
}
