/*
 * Produces summary XML for a set of iGuide reviews. accept admits only a SummaryIdentifier whose
 * delegate is a non-empty ListIdentifier beginning with an IGuideIdentifier. makeSql turns the
 * listed ids into one IN-list query. makeContentIdentifier maps a result row back to an
 * IGuideIdentifier, and extractXml turns a row into an iguide_review fragment.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.factories.BaseXmlSummaryContentFactory;
import com.elmerel.contentfactory.identifiers.IGuideIdentifier;
import com.elmerel.contentfactory.identifiers.ListIdentifier;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;
import com.elmerel.oec2.OecConfigurator;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

/**
 * Retrieves summary XML for a collection of iGuide reviews
 */
public class XmlIguideSummaryContentFactory extends BaseXmlSummaryContentFactory
        implements ContentIdentifierFilter
{

    /**
     * {0} receives the ids as a literal comma-separated list, not as bound parameters.
     */
    private static final String _SQL_FORMAT =
            "select url_id, url, site_title, review from oecx_iguide where URL_ID in ({0})";


    public XmlIguideSummaryContentFactory()
    {
        this(OecConfigurator.getInstance().getOecDbURL());
    }

    public XmlIguideSummaryContentFactory(String jdbcUrl)
    {
        super(jdbcUrl,null);
    }


    /**
     * Accept a SummaryIdentifier wrapping a non-empty list whose first
     * element is an IGuideIdentifier.
     */
    public boolean accept(ContentIdentifier id)
    {
        boolean accept = false;
        if (id instanceof SummaryIdentifier)
        {
            // Only the first list element is type-checked. The later elements are cast in makeSql,
            // where a non-IGuideIdentifier throws ClassCastException.
            id = ((SummaryIdentifier) id).getDelegateContentIdentifier();
            if (id instanceof ListIdentifier)
            {
                if (((ListIdentifier) id).size() > 0)
                {
                    id = ((ListIdentifier) id).get(0);
                    if (id instanceof IGuideIdentifier)
                    {
                        accept = true;
                    }
                }
            }
        }
        return accept;
    }


    protected String makeSql(ListIdentifier listId)
    {
        StringBuffer inClause = new StringBuffer();
        // A comma goes only between ids: 12, 34 and 56 give "12,34,56". accept rejects empty
        // lists, which would otherwise produce "in ()".
        int i = 0;
        while(i < listId.size()) {
          IGuideIdentifier iid = (IGuideIdentifier)listId.get(i);
          inClause.append(iid.getIGuideId());
          if (++i < listId.size()) {
            inClause.append(",");
          }
        }
        // Passing the ids as one string keeps MessageFormat from formatting them as numbers.
        return MessageFormat.format(_SQL_FORMAT, new Object[] { inClause.toString() });
    }


    protected ContentIdentifier makeContentIdentifier(ResultSet results)
            throws SQLException
    {
        return new IGuideIdentifier(results.getInt("URL_ID"));
    }


    /**
     * Columns are read by position in the select order: url_id, url, site_title, review.
     */
    protected String extractXml(ResultSet results)
            throws SQLException, IOException
    {
        Integer urlId = new Integer(results.getInt(1));
        String siteUrl = results.getString(2);
        // Only & is escaped in the url, title and review text. A null field stays null, and
        // MessageFormat writes it as "null".
        if (siteUrl != null)
            siteUrl = siteUrl.replaceAll("&", "&amp;");
        String siteTitle = results.getString(3);
        if (siteTitle != null)
            siteTitle = siteTitle.replaceAll("&", "&amp;");
        String cntnt = results.getString(4);
        if (cntnt != null)
            cntnt = cntnt.replaceAll("&", "&amp;");
        // The id goes in as text, so MessageFormat writes 12345 as "12345" with no locale grouping.
        String result = MessageFormat.format(xmlFormat, new Object[] { 
            urlId.toString(), siteUrl, siteTitle, cntnt });
        return result;
    }


    private String xmlFormat =
            "<iguide_review id=\"{0}\"><url>{1}</url><title>{2}</title><description>{3}</description></iguide_review>";
}
