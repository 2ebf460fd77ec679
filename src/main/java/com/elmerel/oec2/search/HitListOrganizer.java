/*
 * Regroups a hit list so that all hits for the same article id sit together. Groups keep the order
 * in which each article first appears. The constructor builds the groups once and caches them.
 * getArticleHitList and getTocHitList read that cached list, and both reuse the query descriptor
 * captured while grouping.
 */
package com.elmerel.oec2.search;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.search2.core.HitList;
import com.elmerel.search2.core.ListHitList;
import com.elmerel.search2.core.QueryDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;

/**
 * Groups the article hits of a hit list by article id.
 */
public class HitListOrganizer {
    /**
     * The cache field is still null here, so this call does the grouping. It also sets _qd, which
     * the later hit lists need.
     */
    public HitListOrganizer(HitList hitlist) {
        _originalHitList = hitlist;
        _listOfOrganizedHitList = getListOfOrganizedHitList();
    }

    /**
     * @return hit list with the first hit of each article, or null if a
     *         group does not start with an article
     */
    public HitList getArticleHitList() {
        // Takes the first hit of every group, one per distinct article. For example, hits for
        // articles 5, 7 and 5 give groups [5,5] and [7], so the result is [5, 7] with count 2.
        Iterator iter = _listOfOrganizedHitList.iterator();
        List articleList = new ArrayList();

        while (iter.hasNext()) {
            HitList tocHitList = (HitList) iter.next();

            if (tocHitList.getLocalHit(0) instanceof ArticleIdentifier) {
                articleList.add(tocHitList.getLocalHit(0));
            } else {
                return null;
            }
        }

        return new ListHitList(articleList, _qd, 0,
            _listOfOrganizedHitList.size());
    }

    /**
     * @param articleId article_id
     * @return toc hitlist
     */
    public HitList getTocHitList(int articleId) {
        // A linear scan that returns the first group whose first hit has the requested article id,
        // or null when no group matches.
        Iterator iter = _listOfOrganizedHitList.iterator();
        HitList tocHitList = null;

        while (iter.hasNext()) {
            tocHitList = (HitList) iter.next();

            if (tocHitList != null) {
                if (tocHitList.getHit(0) instanceof ArticleIdentifier) {
                    if (((ArticleIdentifier) tocHitList.getHit(0)).getArticleId() == articleId) {
                        return tocHitList;
                    }
                } else {
                    _log.error("can handle ArticleIdentifier only");
                }
            } else {
                _log.error("Found null");
            }
        }

        return null;
    }

    /**
     * @return list of organized hit list
     */
    protected List getListOfOrganizedHitList() {
        // A non-null field means grouping already ran, so the cached groups are returned.
        if (_listOfOrganizedHitList != null) {
            return _listOfOrganizedHitList;
        }

        // Loops up to the total hit count using getHit, so hits outside the local page are grouped
        // as well.
        int count = _originalHitList.getTotalHitCount();
        ArticleIdentifier aid = null;
        Integer articleId = null;
        _qd = _originalHitList.getQueryDescriptor();

        ContentIdentifier cid = null;
        List listOfOrganizedHitList = new ArrayList();
        // LinkedHashMap keeps keys in first-insertion order, and this fixes the order of the
        // groups.
        Map tracker = new LinkedHashMap();
        List list = null;

        for (int i = 0; i < count; i++) {
            cid = _originalHitList.getHit(i);

            if (cid instanceof ArticleIdentifier) {
                aid = (ArticleIdentifier) cid;
                articleId = new Integer(aid.getArticleId());

                // A repeat article id appends to its existing group, and a new id starts a
                // one-element group.
                if (tracker.containsKey(articleId)) {
                    list = (List) tracker.get(articleId);
                    list.add(aid);
                    tracker.put(articleId, list);
                } else {
                    list = new ArrayList();
                    list.add(aid);
                    tracker.put(articleId, list);
                }
            } else {
                // A hit that is not an article is logged and then dropped from every group.
                _log.warn(
                    "I don't know what to do with HitList not comprising of ArticleIdentifier");
            }
        }

        Iterator iter = tracker.keySet().iterator();

        while (iter.hasNext()) {
            Integer key = (Integer) iter.next();
            List value = (List) tracker.get(key);
            // Each group becomes its own hit list, with the shared query descriptor, start 0 and a
            // count equal to the group size.
            listOfOrganizedHitList.add(new ListHitList(value, _qd, 0,
                    value.size()));
        }

        return listOfOrganizedHitList;
    }

    private HitList _originalHitList = null;
    private List _listOfOrganizedHitList = null;
    private QueryDescriptor _qd = null;
    private static Category _log = Category.getInstance(HitListOrganizer.class);
}
