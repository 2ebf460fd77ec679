/*
 * Identifies subject index content by an Integer subject id. cacheKey is the runtime class name,
 * an underscore and that id.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * Identifier for SubjectIndexContent
 */

public class SubjectBrowseIdentifier extends BaseSimpleContentIdentifier {


    /**
     * Constructor
     */
    public SubjectBrowseIdentifier (Integer subjectId) {
        setSubjectId(subjectId);
    }    
    public SubjectBrowseIdentifier (int subjectId) {
        // Boxes the int, so both value constructors leave the same Integer field.
        setSubjectId(new Integer(subjectId));
    }    
    public SubjectBrowseIdentifier () {
    }    

    public String cacheKey() {
        final StringBuffer buf = new StringBuffer();
        buf.append(this.getClass().getName());
        // An unset id, as the no-argument constructor leaves it, appends null, so all unset
        // instances share the key ..._null.
        buf.append("_").append(getSubjectId());
        return buf.toString();
    }

    // PROPERTIES

    /**
     * @return the subjectId
     */
    public Integer getSubjectId() {
        return _subjectId;
    }

    /**
     * @param subjectId the subjectId to set
     */
    public void setSubjectId(Integer subjectId) {
        _subjectId = subjectId;
    }

    private Integer _subjectId = null;


}
