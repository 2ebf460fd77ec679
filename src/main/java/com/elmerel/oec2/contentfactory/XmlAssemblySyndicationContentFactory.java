/*
 * Serves the stored syndication XML for an assembly. accept selects AssemblySyndicationIdentifier,
 * and getContentElement casts to it and delegates to getSyndicationAssemblyXml. That method reads
 * one clob by assembly id and prefixes it with an XML declaration and a DOCTYPE that pulls in an
 * external entity set. It returns null when no row exists, and its finally block closes the
 * connection it was given as well as the statement.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.Util;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.AssemblySyndicationIdentifier;

import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class XmlAssemblySyndicationContentFactory
        extends BaseDatabaseContentFactory implements ContentIdentifierFilter {

    private static final Category _log = Category.getInstance(XmlAssemblySyndicationContentFactory.class);
    /**
     * Bound parameter query; only the first returned row is used.
     */
    private static final String SQL_SYN_ASSEMBLY_XML = "select xml_content from oecx_syndication_assembly where xml_assembly_id = ?";

    public boolean accept(ContentIdentifier cid) {
        return (cid instanceof AssemblySyndicationIdentifier);
    }

    /**
     * Default constructor for this {@link ContentFactory}.
     */
    public XmlAssemblySyndicationContentFactory() {
        this(OecConfigurator.getInstance().getOecDbURL());
    }

    public XmlAssemblySyndicationContentFactory(String connectString) {
        super(connectString);
    }

    public ContentElement getContentElement(Connection conn, ContentIdentifier id) throws ContentFactoryException {
        ContentElement result = null;
        // Unchecked cast: callers must pass only identifiers that accept approved, or a
        // ClassCastException follows.
        AssemblySyndicationIdentifier synid = (AssemblySyndicationIdentifier) id;

        result = getSyndicationAssemblyXml(conn, synid);

        return result;
    }

    public XmlElement getSyndicationAssemblyXml(Connection conn, AssemblySyndicationIdentifier identifier) throws ContentFactoryException {

        PreparedStatement stmt = null;
        ResultSet rset = null;
        XmlElement completeAssemblyElement = null;
        // The prolog is built before the query but is only used when a row is found.
        StringBuffer xmlDeclBuf = new StringBuffer();

        xmlDeclBuf.append("<?xml version=\"1.0\"?>\n");
        xmlDeclBuf.append("<!DOCTYPE article [\n");
        xmlDeclBuf.append("<!ENTITY % oecdefault SYSTEM \"http://www.publisher.example/entities/oec/default\">\n");
		xmlDeclBuf.append("%oecdefault;\n");
		xmlDeclBuf.append("]>\n");

        int assemblyId = identifier.getAssemblyId();

        try {
            stmt = conn.prepareStatement(SQL_SYN_ASSEMBLY_XML);
            stmt.setInt(1, assemblyId);
            rset = stmt.executeQuery();
            if (rset.next()) {
                // The clob's character stream is consumed fully into a string. That string is
                // wrapped in an element, read back out and appended to the prolog, so the result
                // is prolog plus stored content.
                Clob clob = rset.getClob(1);
                Reader r = clob.getCharacterStream();
                XmlElement assemblyElement = new XmlElement(identifier, Util.consumeReader(r));

                completeAssemblyElement =  new XmlElement(identifier, xmlDeclBuf.append(assemblyElement.getAsString()).toString());

            }
            else {
                // A missing row is only a warning, and the method returns null.
                _log.warn("No syndication xml for this assembly id: " + assemblyId);
            }

        }
        catch (IOException ioe) {
            // The failing id is logged before the exception is wrapped, and the original cause is
            // kept.
            _log.error("io exception retrieving xml_content for assembly id: " + assemblyId);
            throw new ContentFactoryException("io exception in XmlAssemblySyndicationContentFactory with id" + identifier, ioe);
        }
        catch (SQLException sqle) {
            _log.error("sql exception retrieving xml_content for assembly id: " + assemblyId);
            throw new ContentFactoryException("sql exception in XmlAssemblySyndicationContentFactory retrieving " + identifier, sqle);
        }
        finally {
            if (stmt != null) {
                try { stmt.close(); } catch (Exception ignored) { }
            }
            // The connection passed in is closed here too, so callers must not use it after this
            // call. Close errors are ignored.
            if (conn != null) {
                try { conn.close(); } catch (Exception ignored) { }
            }
        }
        return completeAssemblyElement;
    }




}
