package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public class AssemblyIdentifier extends BaseSimpleContentIdentifier {

    public AssemblyIdentifier() {

    }

    public AssemblyIdentifier(int assemblyId){
        setAssemblyId(assemblyId);
    }


    /**
     * @return Returns the assemblyId.
     */
    public int getAssemblyId() {
        return _assemblyId;
    }

    /**
     * @param assemblyId The assemblyId to set.
     */
    public void setAssemblyId(int assemblyId) {
        // Negative ids are rejected, so -1 marks only an id never set.
        Util.assertNonNegative("AssemblyId", assemblyId);
        _assemblyId = assemblyId;
    }
    
    /**
     * This default stays only when the no-argument constructor is used.
     */
    private int _assemblyId = -1;


	/**
	 * Pins the serialized form's version so that recompiling keeps stored instances readable.
	 */
	private static final long serialVersionUID = -116386491736263503L;
}
