/*
 * Identifies a TOC through a learning materials assembly id, whose TOC id is found by a lookup.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.oec2.sql.Lookups;

import java.sql.SQLException;

public class LearningMaterialsByAssemblyIdIdentifier extends TocIdentifier
{

	public LearningMaterialsByAssemblyIdIdentifier()
	{
	}

	public LearningMaterialsByAssemblyIdIdentifier(int assemblyId)
	{
		this.setLearningMaterialsAssemblyId(assemblyId);
	}

	public int getLearningMaterialsAssemblyId()
	{
		return _assemblyId;
	}

	/**
	 * The assembly id is stored before the lookup. If the lookup throws SQLException, the TOC id
	 * keeps its earlier value.
	 */
	public void setLearningMaterialsAssemblyId(int id)
	{
		_assemblyId = id;
		try
		{
			this.setTocId(Lookups.instance().getTocIdFromAssemblyId(id));
		}
		catch (SQLException e)
		{
		}
	}

	private int _assemblyId = -1;

}
