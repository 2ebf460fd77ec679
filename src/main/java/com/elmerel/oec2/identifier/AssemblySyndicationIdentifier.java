package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * Identifier for the syndication of an assembly
 */
public class AssemblySyndicationIdentifier extends BaseSimpleContentIdentifier {

    public AssemblySyndicationIdentifier() {

    }

    public AssemblySyndicationIdentifier(int assemblyId){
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
}
