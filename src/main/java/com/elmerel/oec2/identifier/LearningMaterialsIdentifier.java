/*
 * Names the inherited TOC id as a learning materials id.
 */
package com.elmerel.oec2.identifier;

public class LearningMaterialsIdentifier extends TocIdentifier
{
	/** serialVersionUID */
	private static final long serialVersionUID = 334581234893145896L;

	public LearningMaterialsIdentifier()
	{
	}

	public LearningMaterialsIdentifier(int tocId)
	{
		this.setLearningMaterialsId(tocId);
	}

	public int getLearningMaterialsId()
	{
		return this.getTocId();
	}

	/**
	 * Only sets the TOC id. No separate field exists.
	 */
	public void setLearningMaterialsId(int id)
	{
		this.setTocId(id);
	}
}
