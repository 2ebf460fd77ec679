package com.elmerel.oec2.identifier;

/**
 * Index structure identifier with display options. The -1 defaults mean unset.
 */
public class OnlineTopicMapIdentifier extends BaseIndexStructIdentifier
{
	public int getTypeId()
	{
		return _typeId;
	}
	
	public void setTypeId(int typeId)
	{
		_typeId = typeId;
	}
	
	public void setExpanded(int expanded)
	{
		_expanded = expanded;
	}
	
	public int getExpanded()
	{
		return _expanded;
	}
	
	public void setShowTeaser(String teaser)
	{
		_showTeaser = teaser;
	}
	
	public String getShowTeaser()
	{
		return _showTeaser;
	}
	
	public void setMode(int mode)
	{
		_mode = mode;
	}
	
	public int getMode()
	{
		return _mode;
	}
	
	public boolean getExpandYearbooks(){
		return _expandYearbooks;
	}

	public void setExpandYearbooks(boolean expandYearbooks){
		_expandYearbooks = expandYearbooks;
	}

	public boolean getUrlTitleFlag() {
		return _urlTitleFlag;
	}

	public void setUrlTitleFlag(boolean urlTitleFlag) {
		_urlTitleFlag = urlTitleFlag;
	}

	/**
	 * Starts from the parent key (class name plus structure id). Type, expanded and mode are added
	 * only when they are not -1. Example: structure 7, type 3, expanded unset, mode 2, teaser unset
	 * gives "<class name>_7_3_2_false_false_null".
	 */
	public String cacheKey()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(super.cacheKey());
		if(-1 != this._typeId)
		{
			buf.append("_");
			buf.append(this._typeId);
		}
		if(-1 != this._expanded)
		{
			buf.append("_");
			buf.append(this._expanded);
		}
		if(-1 != this._mode)
		{
			buf.append("_");
			buf.append(this._mode);
		}
		buf.append("_").append(String.valueOf(this._expandYearbooks));
		buf.append("_").append(String.valueOf(this._urlTitleFlag));
		buf.append("_").append(String.valueOf(this._showTeaser));
		return buf.toString();
	}
	
	public int _typeId = -1;
	public int _expanded = -1;
	public int _mode = -1;
	public String _showTeaser;
	
	//Allow yearbook structures to be expanded.
	public boolean _expandYearbooks;
	
	public boolean _urlTitleFlag = false;
	
	
}
