/*
 * Produces summary XML for a batch of learning materials, each named by a toc id, in one query.
 * accept takes a SummaryIdentifier wrapping a non-empty ListIdentifier whose first entry is a
 * LearningMaterialsIdentifier. makeSql turns the whole list into an IN clause. For each result
 * row, makeContentIdentifier rebuilds the identifier from TOC_ID and extractXml reads XML_CONTENT,
 * stripping one fixed DOCTYPE declaration.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.identifiers.ListIdentifier;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;
import com.elmerel.oec2.identifier.LearningMaterialsIdentifier;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

public class LearningMaterialsXmlSummaryContentFactory
    extends BaseOecxXmlSummaryContentFactory
    implements ContentIdentifierFilter {
    private static final String _SQL_FORMAT = 
        "select TOC_ID, XML_CONTENT from OECX_TOC where TOC_ID in ({0})";
    /**
     * Exact text removed by fixXml; the match is literal and case-sensitive.
     */
    private static final String _REMOVE_ME =
        "<!DOCTYPE keywords SYSTEM \"http://dtd-host.example/templates/asmbly/assembly_keyword_xml.dtd\">";
    
    public LearningMaterialsXmlSummaryContentFactory() {
        
    }
    
    public LearningMaterialsXmlSummaryContentFactory(String xmlSummaryFormat) {
        super(xmlSummaryFormat);
    }
   
    /**
    * @see com.elmerel.contentfactory.ContentIdentifierFilter#accept(com.elmerel.contentfactory.ContentIdentifier)
    */
    public boolean accept(ContentIdentifier id) {
        boolean accept = false;
        
        // Only the first list entry is checked, so a list mixing types passes here and fails later
        // with a ClassCastException in makeSql; empty lists are rejected.
        if (id instanceof SummaryIdentifier) {
            id = ((SummaryIdentifier) id).getDelegateContentIdentifier();
            if (id instanceof ListIdentifier) {
                if (((ListIdentifier) id).size() > 0) {
                    id = ((ListIdentifier) id).get(0);            
                    if (id instanceof LearningMaterialsIdentifier) {
                        accept = true;
                    }
                }
            }
        }
        
        return accept;
    }
    
    protected String makeSql(ListIdentifier listId) {
        StringBuffer inClause = new StringBuffer();
        
        // Ids are joined by commas with none after the last: ids 5, 7 and 9 give "5,7,9".
        for (int i = 0; i < listId.size(); i++) {
            inClause.append(((LearningMaterialsIdentifier)listId.get(i)).getTocId());
            if (i+1 < listId.size()) {
                inClause.append(",");
            }
        }
        
        // The ids go in as one prebuilt String, so MessageFormat inserts them verbatim; a bare
        // number such as 1234 would have been formatted with a grouping separator as 1,234.
        return MessageFormat.format(_SQL_FORMAT, new Object[] {inClause.toString()});
    }
    
    protected ContentIdentifier makeContentIdentifier(ResultSet results)
        throws SQLException {
        return new LearningMaterialsIdentifier(results.getInt("TOC_ID"));
    }
    
    protected String extractXml(ResultSet results)
        throws SQLException, IOException {
        return fixXml(BaseDatabaseContentFactory.clobToString(results.getClob("XML_CONTENT")));
    }
    
    protected String fixXml(String xml) {
        // strip the keyword DOCTYPE declaration from the stored xml
        StringBuffer buffer = new StringBuffer(xml);
        // Only the first occurrence is deleted, and the text around it is kept unchanged.
        int start = buffer.indexOf(_REMOVE_ME);
        if (start != -1) {
            buffer.delete(start, start + _REMOVE_ME_LENGTH);
        }
        return buffer.toString();
    }
    
    private static final int _REMOVE_ME_LENGTH = _REMOVE_ME.length();
}
