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
     * Only the assembly id counts, so an assembly identifier and a multimedia assembly identifier
     * of the same assembly are equal.
     */
    public boolean equals(Object that) {
        return that instanceof AssemblyIdentifier
            && this.getAssemblyId() == ((AssemblyIdentifier) that).getAssemblyId();
    }

    /**
     * Equal assembly ids give equal hashes, whatever the subclass.
     */
    public int hashCode() {
        int hashCode = AssemblyIdentifier.class.getName().hashCode();
        hashCode <<= 2;
        hashCode ^= getAssemblyId();
        return hashCode;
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
