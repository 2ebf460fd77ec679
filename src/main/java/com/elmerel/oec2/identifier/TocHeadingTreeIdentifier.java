/*
 * A final toc-structure identifier that adds nothing; its int constructor hands the toc id to
 * BaseTocStructureIdentifier.
 */
package com.elmerel.oec2.identifier;

public final class TocHeadingTreeIdentifier extends BaseTocStructureIdentifier {

    /**
     * Default constructor
     */
    public TocHeadingTreeIdentifier() {
    }

    public TocHeadingTreeIdentifier(int tocId) {
        super(tocId);
    }

}
