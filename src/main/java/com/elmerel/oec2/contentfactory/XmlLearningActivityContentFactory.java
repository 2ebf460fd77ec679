/*
 * Builds one XML document for a learning-activity article by reading its table-of-contents rows
 * from the database and wrapping them in a single root element. A caller first checks an
 * identifier with accept(), then calls getContentElement with an open JDBC connection. That call
 * hands off to getLearningActivityXml, which writes a fixed header, runs one parameterised query,
 * adds one toc element per returned row in sequence order, and closes with a fixed footer. The
 * connection is lent by the caller and is not closed here; only the statement and result set
 * opened for the query are released. SQL and CLOB-reading failures are logged and rethrown as
 * ContentFactoryException, so no partial XML is ever returned.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.LearningActivityIdentifier;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 *	XmlLearningActivityContentFactory
 *
 *	This class provides Learning Activity XML to its clients. The XML
 *	is a concatenation of all TOC entries for the article, each wrapped in a
 *	toc element inside a learningActivity root element:
 *
 *		<learningActivity>
        <toc toc_id="9124336" toc_level="1">...</toc>
        <toc toc_id="9124337" toc_level="2">...</toc>
 		</learningActivity>
 */
public class XmlLearningActivityContentFactory extends BaseDatabaseContentFactory implements ContentIdentifierFilter {

    /**
     * Takes the database connect string from the OecConfigurator singleton and passes it to the
     * string constructor, so both constructors end up in the base class the same way.
     */
    public XmlLearningActivityContentFactory() {
        this(OecConfigurator.getInstance().getOecDbURL());
    }

    /**
     * The connect string goes straight to BaseDatabaseContentFactory; this class keeps no copy of
     * it.
     */
    public XmlLearningActivityContentFactory(String connectString) {
        super(connectString);
    }

    /**
     * Returns the XML element for a learning-activity identifier. Precondition: id must be a
     * LearningActivityIdentifier, as accept() checks; any other type fails the cast with a
     * ClassCastException before the database is touched.
     */
    public ContentElement getContentElement(java.sql.Connection conn, ContentIdentifier id) throws ContentFactoryException {
        ContentElement result = null;
        LearningActivityIdentifier laid = (LearningActivityIdentifier)id;

        // The helper either returns a non-null XmlElement or throws ContentFactoryException, so
        // result is never null when this method returns normally.
        result = getLearningActivityXml(conn, laid);

        return result;
    }

    /**
     * Acts as the filter that decides whether this factory serves an identifier. A null id or any
     * identifier of another class gives false; only LearningActivityIdentifier instances,
     * including subclasses, give true.
     */
    public boolean accept(ContentIdentifier id) {
        return (id != null) && (id instanceof LearningActivityIdentifier);
    }


    /**
     * Builds the document in three steps: header, then one toc element per row returned by LA_SQL
     * for the identifier's article id, then footer. If the article has no matching rows, the
     * result is just the header followed at once by the footer, which is an empty learningActivity
     * root. The caller keeps ownership of conn.
     */
    private XmlElement getLearningActivityXml(Connection conn, LearningActivityIdentifier identifier) throws ContentFactoryException {
        XmlElement element = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        StringBuffer xml = new StringBuffer();

        // The header is written before the query runs because it opens the learningActivity root
        // that every toc element is nested in.
        xml.append(XML_HEADER);

        try {
            // LA_SQL has a single placeholder, the article id, so a new statement is prepared on
            // the caller's connection for each call.
            ps = conn.prepareStatement(LA_SQL);
            // Binding the id as an int parameter keeps it out of the SQL text itself.
            ps.setInt(1, identifier.getArticleId());

            rs = ps.executeQuery();

            // Rows arrive ordered by seq_nbr, so toc elements appear in the document in that
            // order. Each pass of the loop adds exactly one toc element.
            while (rs.next()) {
                // Columns are read by position, so they must stay in the select order of LA_SQL:
                // toc_id first, then toc_level, then xml_content.
                int toc_id        = rs.getInt(1);
                int toc_level     = rs.getInt(2);
                // The CLOB column is read into a String by clobToString. That call is the only
                // source of the IOException caught below, because the JDBC calls here throw
                // SQLException only.
                String xml_content = clobToString(rs.getClob(3));

                // The attributes are ints, so they need no escaping. For example, the row
                // (9124336, 1, "<p>x</p>") becomes <toc toc_id="9124336"
                // toc_level="1"><p>x</p></toc>.
                xml.append("<toc toc_id=\"" + toc_id +  "\" toc_level=\"" + toc_level + "\">");
                // The stored content is added as it stands, so it must already be well-formed XML
                // for the whole document to parse.
                xml.append(xml_content);
                xml.append("</toc>");
            }
        } catch (SQLException se) {
            _log.error("SQL Error in building XML:" + se.getMessage(), se);
            throw new ContentFactoryException("SQL error in building XML: " + se.getMessage());
        } catch (IOException iox) {
            _log.error("IOException in fetching clob:" + iox.getMessage(), iox);
            throw new ContentFactoryException("SQL error in building XML: " + iox.getMessage());
        } finally {
            try {rs.close();} catch (Exception ignored) {}
            try {ps.close();} catch (Exception ignored) {}
        }

        // This is reached only when no exception was thrown, because both catch blocks rethrow;
        // the footer closes the root that the header opened.
        xml.append(XML_FOOTER);

        // The finished string is paired with the same identifier the caller passed in.
        element = new XmlElement(identifier, xml.toString());
        return element;
    }


    /**
     * Returns a fixed sample document with a learningActivity root and hard-coded article content,
     * without reading the database. The identifier passed in is only attached to the resulting
     * element.
     */
    private XmlElement getExampleElement(ContentIdentifier identifier) {
        XmlElement element = null;
        // An initial capacity of 0 just means the buffer grows as each append arrives.
        StringBuffer buf = new StringBuffer(0);

        // Unlike XML_HEADER, this sample header references the default.oec.entities parameter
        // entity but does not declare it.
        buf.append("<?xml version=\"1.0\"?>\n<!DOCTYPE article [\n%default.oec.entities;\n]><learningActivity>\n");
        buf.append("<articleinfo artclid=\"400907\" tocid=\"9400907\" product=\"Learn Activity\" artclver=\"2.0\"/><title><titltxt>Change the Course of History</titltxt></title><learnlabel>Normandy 1944 Learning Activity 1</learnlabel><tchrnt><p>In this role-playing activity, students will assume the identity of a real actor in the Normandy Invasion drama: Field Marshal Gerd von Rundstedt, commander of all German forces in western Europe. But the script of the drama is changed: What if Rundstedt somehow learned exactly where, when, and how the Allies were going to invade France? The students are asked to consider two very different but equally plausible reactions by Rundstedt and then to explain which of the two would better meet the field marshal's goal: to save Germany and the German people from humiliation and annihilation.</p><p>In considering the alternatives, students will be encouraged to read more deeply into material offered in <e ty = \"i\">Sample Reference's Guide to Normandy 1944</e>. Then students will be required to present an argument backed up by historical facts found in this material.</p></tchrnt>");
        buf.append("<headtitle>The scenario</headtitle><p><assembly id=\"35032\"><thumbcap>Gerd von Rundstedt.</thumbcap><thumbcred>Ullstein, Berlin</thumbcred><asset id=\"42461\" hgt=\"450\" wdth=\"331\" thumbwdth=\"100\" thumbhgt=\"136\" tmstp=\"11-MAR-02\" mediatype=\"Photograph\" bintype=\"2\" filename=\"rundst001.jpg\"/></assembly>1. You are Field Marshal <xref refid=\"1634563\" ty=\"1\" artclid=\"64419\" tocid=\"9064419\" use=\"|default|dday|\">Gerd von Rundstedt</xref>, commander of all German ground forces in western Europe. You are a passionate patriot of the old Prussian school. As a military officer, you are pledged to obey the orders of your superiors even at the cost of your own life. You consider it your personal duty to spare the German people from the humiliation and suffering that would result if their homeland were invaded by hostile armies.</p><p>2. On the other hand, you are not at all a Nazi. As far as you are concerned, <xref refid=\"1634564\" ty=\"1\" artclid=\"106283\" tocid=\"9106283\" use=\"|default|dday|\">Adolf Hitler</xref> is a fraud and an egomaniac. Even worse, he is not really German! Also, as commander in chief, the Fuhrer has a habit of issuing meddlesome orders such as his <xref refid=\"1634565\" ty=\"1\" artclid=\"400228\" tocid=\"9400228\" use=\"|default|dday|\">Hitler Directive 51</xref> and imposing clumsy systems such as the <assembly id=\"40541\"><thumbcred>Sample Reference, Inc.</thumbcred><asset id=\"47989\" hgt=\"400\" wdth=\"690\" thumbwdth=\"100\" thumbhgt=\"58\" tmstp=\"17-FEB-05\" mediatype=\"Art\" bintype=\"1\" filename=\"normay224.gif\"/><arttext>German chain of command of June 1944</arttext></assembly>.</p><p>3. Nevertheless, the resources you have to keep the Anglo-American allies out of western Europe are considerable. Directly under your command is Field Marshal <xref refid=\"1634566\" ty=\"1\" artclid=\"83860\" tocid=\"9083860\" use=\"|default|dday|\">Erwin Rommel</xref>, the famous Desert Fox of North Africa. Rommel has put into place formidable coastal defenses, such as those installed at <assembly id=\"40543\"><thumbcap>German defenses of Omaha Beach on D-Day, June 6, 1944. Click to view greater detail of strongpoints ...</thumbcap><thumbcred>Sample Reference, Inc.</thumbcred><asset id=\"47991\" hgt=\"400\" wdth=\"753\" thumbwdth=\"100\" thumbhgt=\"53\" tmstp=\"17-FEB-05\" mediatype=\"Art\" bintype=\"2\" filename=\"normay226.jpg\"/><arttext>Omaha Beach</arttext></assembly>. In the event the Allies successfully land, you can call on the aristocratic <xref refid=\"1634567\" ty=\"1\" artclid=\"344618\" tocid=\"9344618\" use=\"|default|dday|\">Leo Geyr von Schweppenburg</xref>, commander of the powerful <assembly id=\"40796\"><thumbcap>Panzers (German tanks) of World War II.</thumbcap><thumbcred>Sample Reference, Inc.</thumbcred><asset id=\"48242\" hgt=\"400\" wdth=\"753\" thumbwdth=\"100\" thumbhgt=\"53\" tmstp=\"17-FEB-05\" mediatype=\"Art\" bintype=\"1\" filename=\"panzek003.gif\"/><arttext>panzer</arttext></assembly> forces in the west.</p>");
        buf.append("<headtitle>The script changes</headtitle><p>1. In early May 1944 you are handed astounding news. Somehow, German intelligence has obtained copies of the <xref refid=\"1634572\" ty=\"1\" artclid=\"400218\" tocid=\"9400218\" use=\"|default|dday|\">Digest of Operation \"Overlord\"</xref> and the <xref refid=\"1634573\" ty=\"1\" artclid=\"400219\" tocid=\"9400219\" use=\"|default|dday|\">\"Neptune\" Initial Joint Plan</xref>. In other words, you now know that the Allies intend to land in Normandy, France, on or soon after May 31 with five army divisions! You can even draw a <assembly id=\"40780\"><thumbcap>Normandy map</thumbcap><thumbcred>Sample Reference, Inc.</thumbcred><asset id=\"48228\" hgt=\"120\" wdth=\"237\" thumbwdth=\"100\" thumbhgt=\"51\" tmstp=\"24-MAR-05\" mediatype=\"Map/Still\" bintype=\"2\" filename=\"normay606.jpg\"/><arttext>map</arttext></assembly> of their planned invasion routes!</p><p>2. You now know the entire <assembly id=\"40540\"><thumbcred>Sample Reference, Inc.</thumbcred><asset id=\"47988\" hgt=\"400\" wdth=\"753\" thumbwdth=\"100\" thumbhgt=\"53\" tmstp=\"17-FEB-05\" mediatype=\"Art\" bintype=\"1\" filename=\"normay223.gif\"/><arttext>Anglo-American chain of command</arttext></assembly>. It includes some daunting foes-<xref refid=\"1634575\" ty=\"1\" artclid=\"32159\" tocid=\"9032159\" use=\"|default|dday|pres|\">Dwight D. Eisenhower</xref>, <xref refid=\"1634576\" ty=\"1\" artclid=\"53544\" tocid=\"9053544\" use=\"|default|dday|\">Bernard Law Montgomery</xref>, and <xref refid=\"1634577\" ty=\"1\" artclid=\"58757\" tocid=\"9058757\" use=\"|default|dday|\">George Patton</xref> among them.</p><p>3. Finally, you know the array of <assembly id=\"40535\"><thumbcap>Major types of landing craft employed by Allied military forces during World War II. Click on each ...</thumbcap><thumbcred>Sample Reference, Inc.</thumbcred><asset id=\"47983\" hgt=\"300\" wdth=\"600\" thumbwdth=\"100\" thumbhgt=\"50\" tmstp=\"17-FEB-05\" mediatype=\"Art\" bintype=\"1\" filename=\"normay218.gif\"/><arttext>landing craft</arttext></assembly> the Allies will use to cross the English Channel and the <assembly id=\"40557\"><thumbcap>M4 General Sherman, the principal battle tank fielded by the Allies during World War II. Click on ...</thumbcap><thumbcred>Sample Reference, Inc.</thumbcred><asset id=\"48005\" hgt=\"400\" wdth=\"270\" thumbwdth=\"100\" thumbhgt=\"148\" tmstp=\"17-FEB-05\" mediatype=\"Art\" bintype=\"1\" filename=\"normay230.gif\"/><arttext>tanks</arttext></assembly> they will use to force their way out of their beachheads.</p>");
        buf.append("<headtitle>What to do?</headtitle><p>1. Remember, you are <xref refid=\"1634579\" ty=\"1\" artclid=\"64419\" tocid=\"9064419\" use=\"|default|dday|\">Gerd von Rundstedt</xref>, patriot. Your ultimate goal is to save your people and homeland, not your own life.</p><p>2. To accomplish this, you know you will have to change all your plans.</p><p>3. Two alternative courses of action become clear. They are very different, but they have one thing in common: the potential to change the course of history. You consider them one at a time.</p>");
        buf.append("<headtitle>Course 1: Hit the enemy!</headtitle><p>1. The Allies can and must be defeated at the beachheads. But you must move quickly.</p><p>2. First, you must dismiss <xref refid=\"1634580\" ty=\"1\" artclid=\"83860\" tocid=\"9083860\" use=\"|default|dday|\">Rommel</xref> and <xref refid=\"1634581\" ty=\"1\" artclid=\"344618\" tocid=\"9344618\" use=\"|default|dday|\">Geyr</xref>. Their anti-Hitler tendencies are well-known and may weaken their willingness to fight.</p><p><assembly id=\"40450\"><thumbcap>Walther Model (left), conferring with a panzer commander on the Eastern Front, World War II.</thumbcap><thumbcred>AP/Wide World Photos</thumbcred><asset id=\"47898\" hgt=\"411\" wdth=\"550\" thumbwdth=\"100\" thumbhgt=\"75\" tmstp=\"25-MAR-05\" mediatype=\"Photograph\" bintype=\"2\" filename=\"modelw001.jpg\"/></assembly>3. Replace these men with proven fighters-some of them Nazis of the worst kind. These will include <xref refid=\"1634582\" ty=\"1\" artclid=\"344614\" tocid=\"9344614\" use=\"|default|dday|\">Josef (Sepp) Dietrich</xref>, SS commander and Hitler's old chauffeur, and <xref refid=\"1634583\" ty=\"1\" artclid=\"344626\" tocid=\"9344626\" use=\"|default|dday|\">Walther Model</xref>, a veteran of the Eastern Front who is known as Hitler's <foreignwd lang = \"german\">Feuerwehrmann</foreignwd> (fireman). But the character of these men does not matter. Saving Germany matters.</p><p>4. Under this new command, the <assembly id=\"40653\"><thumbcap>German gunners defending the coast against Allied invaders in the Bay of the Seine on D-Day, June ...</thumbcap><thumbcred>National Archives, Washington, D.C.</thumbcred><asset id=\"48100\" hgt=\"120\" wdth=\"160\" thumbwdth=\"100\" thumbhgt=\"94\" tmstp=\"14-MAR-05\" mediatype=\"Video\" bintype=\"8\" filename=\"normay507.mov\"/><arttext>coastal guns</arttext></assembly>, <assembly id=\"40652\"><thumbcap>German panzer and panzer grenadier units attacking British and American tanks south of Caen during ...</thumbcap><thumbcred>National Archives, Washington, D.C.</thumbcred><asset id=\"48099\" hgt=\"120\" wdth=\"160\" thumbwdth=\"100\" thumbhgt=\"94\" tmstp=\"09-MAR-05\" mediatype=\"Video\" bintype=\"8\" filename=\"normay506.mov\"/><arttext>panzer forces</arttext></assembly>, and <assembly id=\"40651\"><thumbcap>German Fw 190 fighter planes attacking Allied supply lines in Normandy, 1944; from a German ...</thumbcap><thumbcred>National Archives, Washington, D.C.</thumbcred><asset id=\"48098\" hgt=\"120\" wdth=\"160\" thumbwdth=\"100\" thumbhgt=\"94\" tmstp=\"14-MAR-05\" mediatype=\"Video\" bintype=\"8\" filename=\"normay505.mov\"/><arttext>air forces</arttext></assembly> shown in German newsreels will be capable of stopping an invasion in its tracks.</p><p>5. With their invasion foiled, the Allies may settle for an armistice, allowing Germany to focus on stopping the Soviets in the east. Success is not assured, but there is a chance that Germany can force an end to this war with its territory intact.</p>");
        buf.append("<headtitle>Course 2: Hitler is the enemy!</headtitle><p>1. Hitler is a madman who will bring ruin to Germany. He must be removed.</p><p>2. You know the Allies cannot be stopped. You have seen the newsreels of their immense <assembly id=\"40666\"><thumbcap>U.S. soldiers and equipment pour into Britain, and the troops train for the invasion of Europe; ...</thumbcap><thumbcred>National Archives, Washington, D.C.</thumbcred><asset id=\"48113\" hgt=\"120\" wdth=\"160\" thumbwdth=\"100\" thumbhgt=\"94\" tmstp=\"14-MAR-05\" mediatype=\"Video\" bintype=\"8\" filename=\"normay519.mov\"/><arttext>buildup in Britain</arttext></assembly> and of the <assembly id=\"40491\"><thumbcap>U.S. President Franklin D. Roosevelt, British Prime Minister Winston Churchill, and their chiefs of ...</thumbcap><thumbcred>National Archives, Washington, D.C.</thumbcred><asset id=\"47939\" hgt=\"120\" wdth=\"160\" thumbwdth=\"100\" thumbhgt=\"94\" tmstp=\"04-MAR-05\" mediatype=\"Video\" bintype=\"8\" filename=\"normay152.mov\"/><arttext>Casablanca Conference</arttext></assembly>, where the Allies swore never to accept anything short of Germany's unconditional surrender.</p><p><assembly id=\"30972\"><thumbcap>Erwin Rommel, 1941.</thumbcap><thumbcred>Ullstein Bilderdienst, Berlin</thumbcred><asset id=\"38401\" hgt=\"450\" wdth=\"356\" thumbwdth=\"100\" thumbhgt=\"126\" tmstp=\"11-MAR-02\" mediatype=\"Photograph\" bintype=\"2\" filename=\"rommel001.jpg\"/></assembly>3. Knowing this, you must call in <xref refid=\"1634584\" ty=\"1\" artclid=\"83860\" tocid=\"9083860\" use=\"|default|dday|\">Rommel</xref> and <xref refid=\"1634585\" ty=\"1\" artclid=\"344618\" tocid=\"9344618\" use=\"|default|dday|\">Geyr</xref>. Also, you must summon other reasonable generals, such as <xref refid=\"1634587\" ty=\"1\" artclid=\"45771\" tocid=\"9045771\" use=\"|default|dday|\">Gunther von Kluge</xref>, <xref refid=\"1634588\" ty=\"1\" artclid=\"344615\" tocid=\"9344615\" use=\"|default|dday|\">Friedrich Dollmann</xref>, and <xref refid=\"1634589\" ty=\"1\" artclid=\"344629\" tocid=\"9344629\" use=\"|default|dday|\">Hans von Salmuth</xref>. These experienced and able commanders can fight a holding action against the invaders while you travel to Berlin.</p><p><assembly id=\"40812\"><thumbcap>The Fuhrer, Adolf Hitler, nursing a sore arm after an attempt on his life on July 20, 1944. ...</thumbcap><thumbcred> Bettmann/Corbis</thumbcred><asset id=\"48258\" hgt=\"390\" wdth=\"550\" thumbwdth=\"100\" thumbhgt=\"71\" tmstp=\"25-MAR-05\" mediatype=\"Photograph\" bintype=\"2\" filename=\"normay754.jpg\"/></assembly>4. Contact <xref refid=\"1634590\" ty=\"1\" artclid=\"14033\" tocid=\"9014033\" use=\"|default|dday|\">Ludwig Beck</xref> and <xref refid=\"1634591\" ty=\"1\" artclid=\"69488\" tocid=\"9069488\" use=\"|default|dday|\">Claus, Count Schenk von Stauffenberg</xref>, two disillusioned officers whom you know to be intriguing against Hitler. Your participation, combined with the support of your commanders back in Normandy, will lend force and expertise to the amateurish <xref refid=\"1634592\" ty=\"1\" artclid=\"44133\" tocid=\"9044133\" use=\"|default|dday|\">July Plot</xref> to kill the Fuhrer.</p><p>5. With Hitler out of the way, Germany must surrender to the Anglo-American Allies. Newsreels of the <assembly id=\"40516\"><thumbcap>U.S. President Franklin D. Roosevelt, British Prime Minister Winston Churchill, and Soviet leader ...</thumbcap><thumbcred>National Archives, Washington, D.C.</thumbcred><asset id=\"47964\" hgt=\"120\" wdth=\"160\" thumbwdth=\"100\" thumbhgt=\"94\" tmstp=\"09-MAR-05\" mediatype=\"Video\" bintype=\"8\" filename=\"normay209.mov\"/><arttext>Tehran Conference</arttext></assembly> indicate that the Americans and British may be willing to accept Germany into their \"world family of democratic nations\"-and also side with Germany against the Soviet juggernaut in the east.</p>");
        buf.append("<headtitle>Time to act</headtitle><p>1. The decision is yours: choose a course of action. You will probably not survive either one, but that is beside the point. Your goal is to save Germany from destruction.</p><p>2. Write five paragraphs explaining why your chosen course of action is more likely to achieve its goal than the course you have decided not to take.</p><p>3. You will not succeed if your choice is not grounded in reality! Be sure to back up your argument by citing information given in the biographies, war documents, diagrams, and videos hyperlinked above.</p>");
        // Closes the learningActivity root that was opened in the first append.
        buf.append("</learningActivity>");

        // The same identifier wraps the sample text, just as the database path does.
        element = new XmlElement(identifier, buf.toString());
        return element;
    }

    /**
     * Sets the _isTestMode flag. Being protected, it can be called by subclasses or by classes in
     * the same package.
     */
    protected void setTestMode(boolean mode) {
        _isTestMode = mode;
    }

    /**
     * Starts false unless setTestMode is called.
     */
    private boolean _isTestMode = false;
    /**
     * Opens the document with an XML declaration, an internal DTD subset that declares the
     * external parameter entity default.oec.entities and then references it, and the
     * learningActivity start tag. Entity references inside the stored TOC content depend on the
     * definitions this entity brings in when the document is parsed.
     */
    private final static String XML_HEADER = "<?xml version=\"1.0\"?>\n<!DOCTYPE article [\n<!ENTITY % default.oec.entities SYSTEM \"http://entities.example/entities/oec/default\">\n%default.oec.entities;\n]><learningActivity>\n";
    /**
     * Must match the root start tag at the end of XML_HEADER.
     */
    private final static String XML_FOOTER = "</learningActivity>";
    /**
     * Joins TOC rows to their article on article_id, keeps only the one article whose id is bound
     * to the placeholder, and only when that article has article_type_id 74. An id of another
     * article type, or one with no TOC rows, returns no rows. Ordering by seq_nbr fixes the order
     * of the toc elements.
     */
    private final static String LA_SQL = "select t.toc_id, t.toc_level, t.xml_content from oecx_toc t, oecx_article a where a.article_type_id = 74 and a.article_id = ? and a.article_id = t.article_id order by seq_nbr";
    /**
     * A log4j Category named after this class; it is shared by all instances and used only on the
     * two error paths.
     */
    private final static Category _log = Category.getInstance(XmlLearningActivityContentFactory.class.getName());
}
