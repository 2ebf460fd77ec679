package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;
import com.elmerel.contentfactory.identifiers.XmlableContentIdentifier;

/**
 * Identifier for TocGistContent
 */

public final class TocGistIdentifier extends BaseSimpleContentIdentifier implements XmlableContentIdentifier {

    /**
     * Default constructor
     */
    public TocGistIdentifier() {
    }

    // PROPERTIES

    /**
     * @return the <code>tocId</code> value.
     * A value of -1 means that it has not been set.
     */
    public int getTocId() {
        return _tocId;
    }
    /**
     * Sets the <code>tocId</code> value for this identifier
     * @param <code>tocId</code>
     */
    public void setTocId(int tocId) {
        // The check runs before the store, so a rejected value leaves the previous tocId in place.
        Util.assertNonNegative("TocId", tocId);
        _tocId = tocId;
        
    }

    

    // PRIVATE

    private int _tocId = -1;

	/**
	 * {@inheritDoc}
	 * For TocGistIdentifier, we'll need the tocId attribute only. 
	 */
	public String toXml() {
        // 128 is only the starting capacity. The buffer grows if needed.
        final StringBuffer buf = new StringBuffer(128);
        buf.append("<tocGist");
        // An unset id (-1) leaves the attribute out. For example, 12 gives <tocGist tocId="12"/>
        // and unset gives <tocGist/>. The int value needs no escaping.
        if( -1 != _tocId ) {
            buf.append(" tocId=\"");
            buf.append(_tocId);
            buf.append("\"");
        }
        buf.append("/>");
		return buf.toString();
	}

}
