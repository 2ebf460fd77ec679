/*
 * Checks article, TOC, browse, author, related-topic, topic map and assembly content on the rows
 * of populate.sql. Most lookups go through the factory registered as "oec2", so routing by
 * identifier type is covered as well. Factories that take no URL are called directly with a
 * TestDatabase connection. The helpers oec2 and xml make sure the data is loaded before each
 * lookup. Several tests subclass a browse identifier so that getArticleTypeIdRange returns 1 to 2.
 */
package com.elmerel.oec2.contentfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.util.Iterator;
import java.util.List;
import java.util.stream.IntStream;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.OnlineTopicMapTypes;
import com.elmerel.oec2.TestDatabase;
import com.elmerel.oec2.XmlTocStructureHelper;
import com.elmerel.oec2.element.ArticleMetaDataElement;
import com.elmerel.oec2.element.BaseTocItem;
import com.elmerel.oec2.element.TocHeading;
import com.elmerel.oec2.element.TocHeadingTree;
import com.elmerel.oec2.element.TocNode;
import com.elmerel.oec2.element.TocNodeTree;
import com.elmerel.oec2.identifier.*;
import com.elmerel.oec2.relatedtopics.RelatedTopicsXmlIdentifier;

import org.junit.Test;

/**
 * Article, TOC, browse, index and topic map content as callers get it from "oec2", or with their
 * connection for the factories that take no URL.
 */
public class Oec2ArticleFactoriesTest
{
   static ContentElement oec2( ContentIdentifier id ) throws Exception
   {
      // Loads the data if needed and closes the connection at once, since the registered factory
      // opens its own.
      TestDatabase.connect().close();
      return ContentFactoryFactory.get( "oec2" ).getContentElement( id );
   }

   static String xml( ContentIdentifier id ) throws Exception
   {
      // A lookup that yields no element, or a non-XML element, fails in this cast.
      return ( (XmlElement) oec2( id ) ).getAsString();
   }

   @Test
   public void articleMetaDataHoldsThatArticlesVariantsOnly() throws Exception
   {
      ArticleMetaDataContentFactory factory = new ArticleMetaDataContentFactory();
      ArticleMetaDataElement lincoln = (ArticleMetaDataElement) factory.getContentElement( TestDatabase.connect(), new ArticleMetaDataIdentifier( 100 ) );
      // Article 100 is type 1, with 5200 words, level 1, and a lowercased, inverted sort title.
      assertEquals( 1, lincoln.getArticleTypeId() );
      assertEquals( 5200, lincoln.getWordCount() );
      assertEquals( "Abraham Lincoln", lincoln.getXmlTitle() );
      assertEquals( 1, lincoln.getXlevel() );
      assertEquals( "lincoln, abraham", lincoln.getSortTitle() );
      assertEquals( List.of( "Lincoln, Abe", "Honest Abe" ), lincoln.getTitleVariants() );
      ArticleMetaDataElement proclamation = (ArticleMetaDataElement) factory.getContentElement( TestDatabase.connect(), new ArticleMetaDataIdentifier( 102 ) );
      assertEquals( List.of( "Proclamation of Emancipation" ), proclamation.getTitleVariants() );
      // Re-reading article 100 after loading 102 shows the second lookup left the first element's
      // variant list unchanged.
      assertEquals( List.of( "Lincoln, Abe", "Honest Abe" ), lincoln.getTitleVariants() );
      // Lookups on several threads at once each get their own article's variants.
      assertTrue( IntStream.range( 0, 200 ).parallel().allMatch( i -> {
         try ( Connection conn = TestDatabase.connect() )
         {
            List<?> variants = ( (ArticleMetaDataElement) factory.getContentElement( conn, new ArticleMetaDataIdentifier( i % 2 == 0 ? 100 : 102 ) ) ).getTitleVariants();
            return variants.equals( i % 2 == 0 ? List.of( "Lincoln, Abe", "Honest Abe" ) : List.of( "Proclamation of Emancipation" ) );
         }
         catch ( Exception ex )
         {
            // The lambda cannot throw checked exceptions, so failures are rethrown unchecked and
            // fail the test.
            throw new IllegalStateException( ex );
         }
      } ) );
   }

   @Test
   public void articleTitleForATocId() throws Exception
   {
      try ( Connection conn = TestDatabase.connect() )
      {
         XmlElement title = (XmlElement) new ArticleTitleXmlContentFactory().getContentElement( conn, new ArticleTitleIdentifier( 1002 ) );
         // Section 1002 reports its article 100. The uninverted title is lowercased and the URL
         // title joins the words with a hyphen.
         assertEquals( "<articleTitle articleId=\"100\" uninvertedTitle=\"abraham lincoln\" urlTitle=\"Abraham-Lincoln\" articleTypeId=\"1\"/>", title.getAsString() );
         title = (XmlElement) new ArticleTitleXmlContentFactory().getContentElement( conn, new ArticleTitleIdentifier( 1030 ) );
         // Quotes in the title are written as &quot; inside the attribute.
         assertTrue( title.getAsString().contains( "uninvertedTitle=\"william frederick (&quot;buffalo bill&quot;) cody\"" ) );
      }
   }

   @Test
   public void breadcrumbRunsFromTheSectionUp() throws Exception
   {
      // The breadcrumb for 1002 lists the section itself at level 2 first, then its parent at
      // level 1. The level 0 entry is not included.
      assertEquals( "<headingElements>\n<heading>\n<level>2</level>\n<xmlTitle>Debates with Douglas</xmlTitle>\n</heading>\n"
         + "<heading>\n<level>1</level>\n<xmlTitle>Early life</xmlTitle>\n</heading>\n</headingElements>\n", xml( new ArticleHeadingIdentifier( 1002 ) ) );
   }

   @Test
   public void sectionBodyNestsChildrenUnderTheirParents() throws Exception
   {
      // The helper opens its own connections, so the data is loaded first.
      TestDatabase.connect().close();
      XmlTocStructureHelper helper = new XmlTocStructureHelper();
      String tree = helper.getTocXml( helper.getTocNodeTree( 1000 ) );
      // The regex strips the p, title and tvarint elements, so only the nesting is compared: h2
      // sections sit inside their h1 parents, inside the article's h0.
      assertEquals( "<h0 tocid=\"1000\" artclid=\"100\"><h1 tocid=\"1001\" artclid=\"100\"><h2 tocid=\"1002\" artclid=\"100\"></h2></h1>"
         + "<h1 tocid=\"1003\" artclid=\"100\"><h2 tocid=\"1004\" artclid=\"100\"></h2></h1></h0>", tree.replaceAll( "<p>.*?</p>|<title>.*?</title>|<tvarint>.*?</tvarint>", "" ) );
      // A single node gives just its own element and content, without its children.
      assertEquals( "<h1 tocid=\"1003\" artclid=\"100\"><p>Lincoln led the Union through the Civil War.</p></h1>", helper.getTocXml( helper.getTocNode( 1003 ) ) );
      // A level-0 row without content, as populate.sql has it before LoadClob fills it.
      try ( Connection conn = TestDatabase.connect() )
      {
         // The update's connection closes at the end of this block, before the helper reads the
         // row.
         conn.createStatement().executeUpdate( "update oecx_toc set xml_content = NULL where toc_id = 9433405" );
      }
      // A NULL xml_content gives an empty h0 element rather than an error.
      assertEquals( "<h0 tocid=\"9433405\" artclid=\"433405\"></h0>", helper.getTocXml( helper.getTocNodeTree( 9433405 ) ) );
   }

   @Test
   public void articleTocWithAndWithoutACurrentSection() throws Exception
   {
      String whole = xml( new ArticleTocIdentifier( 100 ) );
      // The whole TOC carries the URL title and lists the level 0 entry 1000 as the first lv1,
      // with seqnbr 0.
      assertTrue( whole, whole.startsWith( "<toc urltitle=\"Abraham-Lincoln\">\n<lv1 tocid=\"1000\" seqnbr=\"0\" has_content=\"true\">\n<headtitle>Abraham Lincoln</headtitle>\n</lv1>\n<lv1 tocid=\"1001\"" ) );
      assertTrue( whole.indexOf( "tocid=\"1002\"" ) < whole.indexOf( "tocid=\"1003\"" ) );
      // With 1002 as the current section, only the branch holding 1002 is expanded, so 1003 does
      // not appear.
      String section = xml( new ArticleTocIdentifier( 100, 1002 ) );
      assertTrue( section, section.contains( "<lv1 tocid=\"1001\" seqnbr=\"1\" has_content=\"true\">\n<headtitle>Early life</headtitle>\n<lv2 tocid=\"1002\"" ) );
      assertFalse( section.contains( "tocid=\"1003\"" ) );
   }

   @Test
   public void tocStructureObjects() throws Exception
   {
      assertEquals( "Early life", ( (TocNode) oec2( new TocNodeIdentifier( 1001 ) ) ).getXmlTitle() );
      TocNodeTree nodes = (TocNodeTree) oec2( new TocNodeTreeIdentifier( 1000 ) );
      // The array is sized from size(). getTocItems hands out a copy sorted by sequence number, so
      // the loop fills every slot.
      int[] order = new int[nodes.size()];
      Iterator items = nodes.getTocItems();
      for ( int i = 0; items.hasNext(); i++ )
      {
         order[i] = ( (BaseTocItem) items.next() ).getTocId();
      }
      // The node tree of 1000 holds all five of the article's entries, 1000 to 1004, in sequence
      // order.
      assertEquals( List.of( 1000, 1001, 1002, 1003, 1004 ), java.util.Arrays.stream( order ).boxed().toList() );
      TocHeading heading = (TocHeading) oec2( new TocHeadingIdentifier( 1003 ) );
      assertEquals( "Abraham-Lincoln", heading.getUrlTitle() );
      // The parent of heading 1003 is the article's top entry, 1000.
      assertEquals( Integer.valueOf( 1000 ), heading.getParentTocId() );
      assertEquals( 2, ( (TocHeadingTree) oec2( new TocHeadingTreeIdentifier( 1003 ) ) ).size() );
   }

   @Test
   public void authorInformation() throws Exception
   {
      assertEquals( "<author id=\"1\"><name>J. G. Randall</name><credit>Professor of History</credit></author>", xml( new AuthorIdentifier( 1 ) ) );
   }

   @Test
   public void alphaBrowseByKeyForwardBackwardAndEmpty() throws Exception
   {
      // The local subclass passes null as the constructor's third argument and fixes the article
      // type range to 1 to 2.
      class Browse extends AlphaBrowseIdentifier
      {
         Browse( String key, boolean forward )
         {
            super( key, forward, null );
         }

         public int[] getArticleTypeIdRange()
         {
            return new int[] { 1, 2 };
         }
      }
      String forward = xml( new Browse( "E", true ) );
      // Browsing forward from "E" lists 1020 and then 1000.
      assertEquals( List.of( "1020", "1000" ), BrowseContentFactoriesTest.all( "tocId=\"(\\d+)\"", forward ) );
      assertTrue( forward.contains( "<xmltitle tocId=\"1020\" seq=\"2\" alphaKey=\"e\">Emancipation Proclamation</xmltitle>" ) );
      // Browsing backward from "L" gives seq 1 and 2.
      assertEquals( List.of( "1", "2" ), BrowseContentFactoriesTest.all( "seq=\"(\\d+)\"", xml( new Browse( "L", false ) ) ) );
      // An empty key starts at "a".
      assertEquals( List.of( "1", "2", "3" ), BrowseContentFactoriesTest.all( "seq=\"(\\d+)\"", xml( new Browse( "", true ) ) ) );
   }

   @Test
   public void alphabeticPageEscapesAmpersands() throws Exception
   {
      // The anonymous subclass fixes the same type range. The & in a description must come out
      // escaped as &amp;.
      String page = xml( new AlphabeticBrowseIdentifier( "D", 1 )
      {
         public int[] getArticleTypeIdRange()
         {
            return new int[] { 1, 2 };
         }
      } );
      assertTrue( page, page.contains( "Abolitionist &amp; writer." ) );
      assertTrue( page, page.contains( "<uninvertedTitle>Frederick Douglass</uninvertedTitle>" ) && page.contains( "Emancipation Proclamation" ) );
   }

   @Test
   public void biographyBrowseTakesPersonsOnly() throws Exception
   {
      String bio = xml( new BioBrowseIdentifier( "d", true, "eb" )
      {
         public int[] getArticleTypeIdRange()
         {
            return new int[] { 1, 2 };
         }
      } );
      // Only 1010 and 1000 are listed; 1020 does not appear even though its title falls in range.
      assertEquals( List.of( "1010", "1000" ), BrowseContentFactoriesTest.all( "tocId=\"(\\d+)\"", bio ) );
      String c = xml( new BioBrowseIdentifier( "c", true, "eb" )
      {
         public int[] getArticleTypeIdRange()
         {
            return new int[] { 1, 2 };
         }
      } );
      // The alphaKey is the lowercased, inverted title, with its quotes escaped as &quot;.
      assertTrue( c, c.contains( "<xmltitle tocId=\"1030\" alphaKey=\"cody, william frederick (&quot;buffalo bill&quot;)\">" ) );
   }

   @Test
   public void juvenileSubjectBrowse() throws Exception
   {
      // This identifier is set up through a setter rather than its constructor.
      JuvenilSubjectBrowseContentIdentifier id = new JuvenilSubjectBrowseContentIdentifier();
      id.setSubjectId( 500 );
      assertEquals( "<subject_browse subject_id=\"500\"><term>Lincoln, Abraham</term></subject_browse>", xml( id ) );
   }

   @Test
   public void relatedTopicsAreRelatedAndSeeAlsoLessNarrower() throws Exception
   {
      RelatedTopicsXmlIdentifier id = new RelatedTopicsXmlIdentifier();
      id.setIdxStructId( 40 );
      String related = xml( id );
      // The ids are sorted before comparing, so the order the factory emits them in is not
      // checked.
      assertEquals( List.of( "42", "47" ), BrowseContentFactoriesTest.all( "idx_struct_id=\"(\\d+)\"", related ).stream().sorted().toList() );
      // The & in a topic title is escaped as &amp; in the element text.
      assertTrue( related, related.contains( ">Civil War &amp; Reconstruction</related_topic>" ) );
   }

   @Test
   public void topicMapLinksAddSubjectBrowse() throws Exception
   {
      // After the stored Maps type, a Subject Browse topic type is added to the types list.
      assertEquals( "<article_topic_map idxid=\"40\" articleId=\"100\" tocId=\"1000\" hasToc=\"true\"><topic_map><types>"
         + "<topicType name=\"Maps\"></topicType><topicType name=\"Subject Browse\"></topicType></types></topic_map></article_topic_map>",
         xml( new TopicMapLinksIdentifier( 40 ) ) );
   }

   @Test
   public void topicMapForOneType() throws Exception
   {
      OnlineTopicMapIdentifier id = new OnlineTopicMapIdentifier();
      id.setIdxStructId( 40 );
      id.setTypeId( OnlineTopicMapTypes.MAP_TYPE_ID );
      String maps = xml( id );
      assertTrue( maps.contains( "<topic_map_for_type type_id=\"14\">\n<headword_structure idx_struct_id=\"40\">" ) );
      assertTrue( maps.contains( "<index_entry><article_ref articleId=\"100\" tocId=\"1000\">Abraham Lincoln</article_ref>" ) );
      assertTrue( maps.contains( "<maps><map binaryId=\"901\"/></maps>" ) );
      // Only the requested type's element is included, so maps exclude flags and flags exclude
      // maps.
      assertFalse( maps.contains( "<flags>" ) );
      id.setTypeId( OnlineTopicMapTypes.FLAG_TYPE_ID );
      String flags = xml( id );
      assertTrue( flags.contains( "<flags>" ) && !flags.contains( "<maps>" ) );
      // The teaser setting is part of the cache key.
      String key = id.cacheKey();
      id.setShowTeaser( "true" );
      assertFalse( key.equals( id.cacheKey() ) );
   }

   @Test
   public void assemblyXml() throws Exception
   {
      XmlAssemblyContentFactory factory = new XmlAssemblyContentFactory();
      // Assembly 700 gives its title and its asset binary 900. The same factory also serves
      // multimedia assembly 701.
      assertEquals( "<asmbly id=\"700\"><title>Abraham Lincoln, 1863</title><asset binaryId=\"900\"/></asmbly>",
         ( (XmlElement) factory.getContentElement( TestDatabase.connect(), new AssemblyIdentifier( 700 ) ) ).getAsString() );
      assertTrue( ( (XmlElement) factory.getContentElement( TestDatabase.connect(), new MultimediaAssemblyIdentifier( 701 ) ) ).getAsString().contains( "Gettysburg Address" ) );
   }
}
