/*
 * Identifies one subject browse node by its index structure id. The id stays -1 until set, and
 * each value goes through Util.assertNonNegative before it is stored.
 */
package com.elmerel.oec2.subjectbrowse;

import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public class SubjectBrowseIdentifier
        extends BaseSimpleContentIdentifier
{
    private int _idxStructId = -1;

    public SubjectBrowseIdentifier() {}

    public SubjectBrowseIdentifier( int idxStructId )
        { setIdxStructId( idxStructId ); }

    public void setIdxStructId( int idxStructId )
    {
        Util.assertNonNegative("Index Struct ID", idxStructId );
        _idxStructId = idxStructId;
    }

    public int getIdxStructId()
    {
        return _idxStructId;
    }
}
