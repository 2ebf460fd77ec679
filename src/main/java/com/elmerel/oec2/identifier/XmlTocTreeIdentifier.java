/*
 * A final XML toc-structure identifier that adds nothing; its int constructor hands the toc id to
 * the base class.
 */
package com.elmerel.oec2.identifier;

public final class XmlTocTreeIdentifier extends BaseXmlTocStructureIdentifier {

    /**
     * Default constructor
     */
    public XmlTocTreeIdentifier() {
    }

    public XmlTocTreeIdentifier(int tocId) {
        super(tocId);
    }

}
