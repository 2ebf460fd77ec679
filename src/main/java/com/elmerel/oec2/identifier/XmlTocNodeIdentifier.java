/*
 * A final XML toc-structure identifier that passes its toc id to BaseXmlTocStructureIdentifier.
 */
package com.elmerel.oec2.identifier;

/**
 * Identifier
 */
public final class XmlTocNodeIdentifier extends BaseXmlTocStructureIdentifier {

    public XmlTocNodeIdentifier() {
    }

    public XmlTocNodeIdentifier(int tocId) {
        super(tocId);
    }
}
