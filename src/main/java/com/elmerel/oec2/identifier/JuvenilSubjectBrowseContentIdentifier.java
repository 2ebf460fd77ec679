/*
 * Identifies a subject browse by subject id. The setter stores the id without any check.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public class JuvenilSubjectBrowseContentIdentifier extends BaseSimpleContentIdentifier {
	
	/**
	 * An unset id (-1) is left out. Example: subject 12 gives "<class name>_12", and an unset id
	 * gives "<class name>_".
	 */
	public String cacheKey()
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append(this.getClass().getName());
		buf.append("_");
		if(-1 != this.getSubjectId())
		{
			buf.append(this.getSubjectId());
		}
		return buf.toString();
	}
	
	public int getSubjectId(){
		return _subjectId;
	}
	
	public void setSubjectId(int subjectId){
		_subjectId = subjectId;
	}
	
	private int _subjectId = -1;
}
