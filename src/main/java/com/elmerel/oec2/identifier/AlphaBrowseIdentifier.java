/*
 * Holds the parameters of an alphabetical browse: an alpha key, a direction flag, an optional
 * sequence id and a flag for putting the title into article links. All four fields go into the
 * cache key together with the class name. Concrete subclasses supply the article type id range.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public abstract class AlphaBrowseIdentifier extends BaseSimpleContentIdentifier
{

/**
 * Leaves the title-in-link flag false; the four-argument form sets it explicitly.
 */
protected AlphaBrowseIdentifier(
              String alphaKey
            , boolean browseDirectionIsForward
            , Integer sequenceId
    )
{
    this.setAlphaKey(alphaKey);
    this.setBrowseDirectionIsForward(browseDirectionIsForward);
    this.setSequenceId(sequenceId);
    this.setNeedsTitleInArticleLinkForSeo(false);
}

protected AlphaBrowseIdentifier(
        String alphaKey
      , boolean browseDirectionIsForward
      , Integer sequenceId
      , boolean needsTitleInArticleLinkForSeo
)
{
this.setAlphaKey(alphaKey);
this.setBrowseDirectionIsForward(browseDirectionIsForward);
this.setSequenceId(sequenceId);
this.setNeedsTitleInArticleLinkForSeo(needsTitleInArticleLinkForSeo);
}

    protected AlphaBrowseIdentifier()
    {
    }

/**
 * Joins the class name and all four fields with underscores, so equal values in different
 * subclasses still give different keys. For example, key "m", null sequence, forward and no title
 * gives "<class>_m_null_true_false".
 */
public String cacheKey()
{
    StringBuffer buf = new StringBuffer();
    buf.append(this.getClass().getName());
    buf.append("_").append(this.getAlphaKey());
    buf.append("_").append(this.getSequenceId());
    buf.append("_").append(this.getBrowseDirectionIsForward());
    buf.append("_").append(this.getNeedsTitleInArticleLinkForSeo());
    return buf.toString();
}

public abstract int[] getArticleTypeIdRange();

    public String getAlphaKey()
       {
           return _alphaKey;
       }

public boolean getBrowseDirectionIsForward()
{
    return this._browseDirectionIsForward;
}

public Integer getSequenceId()
{
    return this._sequenceId;
}

public boolean getNeedsTitleInArticleLinkForSeo() {
    return _needsTitleInArticleLinkForSeo;
}

    public void setAlphaKey(String alphaKey)
    {
        _alphaKey = alphaKey;
    }

public void setBrowseDirectionIsForward( boolean dir )
{
    this._browseDirectionIsForward = dir;
}

    public void setSequenceId(Integer sequenceId)
    {
        this._sequenceId = sequenceId;
    }

    public void setNeedsTitleInArticleLinkForSeo(boolean needsTitle) {
       this._needsTitleInArticleLinkForSeo = needsTitle;
    }

   private String _alphaKey = null;
   /**
    * These defaults apply after the no-arg constructor: forward direction, no sequence id, no
    * title in links.
    */
   private boolean _browseDirectionIsForward = true;
   private Integer _sequenceId = null;
   private boolean _needsTitleInArticleLinkForSeo = false;

}// AlphaBrowseIdentifier
