/*
 * A final toc-structure identifier that also accepts an article id; both ids go unchanged to
 * BaseTocStructureIdentifier.
 */
package com.elmerel.oec2.identifier;

public final class TocNodeIdentifier extends BaseTocStructureIdentifier {

    public TocNodeIdentifier() {
    }
    public TocNodeIdentifier(int tocId) {
        super(tocId);
    }
    public TocNodeIdentifier(int tocId, int articleId) {
        super(tocId, articleId);
    }

}
