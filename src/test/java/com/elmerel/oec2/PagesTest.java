/*
 * Exercises the beans and helpers that pages call, on the rows of populate.sql. It covers apples
 * lookups, the subject TOC per edition, pagination, expansion of classic elements, grouping of
 * search hits, both HTML scrubbers, the topic map helper and the topic map type tables. load runs
 * once before every test so that beans opening their own connections find the data. Each test
 * builds its own objects, so the database is the only state the tests share.
 */
package com.elmerel.oec2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import com.elmerel.oec2.contentfactory.BCDOECHtmlScrubber;
import com.elmerel.oec2.contentfactory.SiteOECHtmlScrubber;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.oec2.search.HitListOrganizer;
import com.elmerel.oec2.util.PaginationBean;
import com.elmerel.search2.core.HitList;
import com.elmerel.search2.core.ListHitList;
import com.elmerel.search2.core.QueryDescriptor;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The beans and helpers that pages call, on the data of populate.sql.
 */
public class PagesTest
{
   @BeforeClass
   public static void load() throws Exception
   {
      // The first connect runs the create and populate scripts. The connection is closed at once
      // because the beans open their own connections.
      TestDatabase.connect().close();
   }

   @Test
   public void applesFromSubjectArticleOrEditUnit() throws Exception
   {
      ApplesLookupBean apples = new ApplesLookupBean();
      apples.setSubjectId( 500 );
      // From subject 500, process(false) fills the four article ids 100, 200, 300 and 400 but
      // leaves the edit units null.
      apples.process( false );
      assertEquals( Arrays.asList( 100, 200, 300, 400 ), Arrays.asList( apples.getEbArticleId(), apples.getEbiArticleId(), apples.getEbkArticleId(), apples.getEbcArticleId() ) );
      assertNull( apples.getEbEu() );
      apples.setEbiArticleId( 200 );
      // Starting again from the ebi article 200, process(true) resolves back to subject 500 and
      // also fills the four edit units 5000 to 5003.
      apples.process( true );
      assertEquals( Integer.valueOf( 500 ), apples.getSubjectId() );
      assertEquals( Arrays.asList( 5000, 5001, 5002, 5003 ), Arrays.asList( apples.getEbEu(), apples.getEbiEu(), apples.getEbkEu(), apples.getEbcEu() ) );
      apples.setEbEu( 5000 );
      // The no-argument process, starting from edit unit 5000, reaches the ebc article 400.
      apples.process();
      assertEquals( Integer.valueOf( 400 ), apples.getEbcArticleId() );
      // An edit unit without an article finds no apples.
      apples.setEbEu( 4711 );
      // Edit unit 4711 has no row. The bean still reports itself processed, and the earlier ebc
      // article 400 is cleared to null rather than kept.
      apples.process();
      assertTrue( apples.isProcessed() );
      assertNull( apples.getEbcArticleId() );
   }

   @Test
   public void subjectTocOfEachEdition() throws Exception
   {
      SubjectTocLookupBean toc = new SubjectTocLookupBean();
      // This bean is given the database URL explicitly rather than reading it itself.
      toc.setDbUrl( OecConfigurator.getInstance().getOecDbURL() );
      toc.setSubjectId( 500 );
      // Subject 500 maps to one TOC id per edition: 1000, 2100, 3100 and 4100.
      assertEquals( Arrays.asList( 1000, 2100, 3100, 4100 ), Arrays.asList( toc.getEbToc(), toc.getEbiToc(), toc.getEbkToc(), toc.getConciseToc() ) );
   }

   @Test
   public void paginationWithinTheArticle() throws Exception
   {
      // TOC 1002 is page 3 of 5 in article 100, with its neighbours 1001 and 1003.
      PaginationBean page = new PaginationBean( 1002 );
      assertEquals( 3, page.getCurrentPageNumber() );
      assertEquals( 5, page.getTotalPageNumber() );
      assertEquals( "Debates with Douglas", page.getCurrentHeading() );
      assertEquals( "Early life", page.getPreviousHeading() );
      assertEquals( 1001, page.getPreviousTocId() );
      assertEquals( "Presidency", page.getNextHeading() );
      assertEquals( 1003, page.getNextTocId() );
      PaginationBean first = new PaginationBean( 1000 );
      // The first page has no previous page, reported as -1.
      assertEquals( -1, first.getPreviousTocId() );
      PaginationBean missing = new PaginationBean( 4711 );
      // An unknown TOC id gives 0 pages, current page -1 and null headings rather than an
      // exception.
      assertEquals( 0, missing.getTotalPageNumber() );
      assertEquals( -1, missing.getCurrentPageNumber() );
      assertNull( missing.getNextHeading() );
   }

   @Test
   public void classicsAreReplacedByTheirHtml() throws Exception
   {
      // Each classic element, whether empty, self-closing, with or without an id, is replaced by
      // the stored HTML of its tocid. The text around it is kept.
      assertEquals( "<div><p>Four score and seven years ago.</p> and <p>Lincoln led the Union through the Civil War.</p></div>",
         ClassicArticleParser.parseClassicArticle( "<div><classic id=\"x\" tocid=\"1004\"> </classic> and <classic tocid=\"1003\"/></div>" ) );
      // The replacements follow document order, not tocid order, and nest even inside a p element.
      assertEquals( "<p><p>Lincoln led the Union through the Civil War.</p> and <p>Four score and seven years ago.</p></p>",
         ClassicArticleParser.parseClassicArticle( "<p><classic tocid=\"1003\"/> and <classic id=\"c2\" tocid=\"1004\"></classic></p>" ) );
   }

   @Test
   public void hitsGroupedByArticle() throws Exception
   {
      // Three hits, two of which are in article 100.
      List<ArticleIdentifier> hits = Arrays.asList( new ArticleIdentifier( 100, 1001 ), new ArticleIdentifier( 102, 1020 ), new ArticleIdentifier( 100, 1003 ) );
      HitListOrganizer organizer = new HitListOrganizer( new ListHitList( hits, new QueryDescriptor(), 0, hits.size() ) );
      HitList articles = organizer.getArticleHitList();
      // The article list has one hit per article in first-seen order, and article 100 keeps the
      // TOC id 1001 of its first hit.
      assertEquals( 2, articles.getTotalHitCount() );
      assertEquals( 1001, ( (ArticleIdentifier) articles.getHit( 0 ) ).getTocId() );
      assertEquals( 102, ( (ArticleIdentifier) articles.getHit( 1 ) ).getArticleId() );
      // The per-article list keeps both of article 100's hits in input order. An article with no
      // hits gives null, not an empty list.
      HitList lincoln = organizer.getTocHitList( 100 );
      assertEquals( 2, lincoln.getTotalHitCount() );
      assertEquals( 1003, ( (ArticleIdentifier) lincoln.getHit( 1 ) ).getTocId() );
      assertNull( organizer.getTocHitList( 101 ) );
   }

   @Test
   public void siteScrubberRewritesLinksImagesAndAssemblies() throws Exception
   {
      // As the expected string shows, the html and body wrappers go, a Primary Source banner
      // follows the H1, tocId links become article links, and asset images become image links. The
      // assembly link becomes a javascript call with the thumbnail of binary 900. The doubled
      // escape &amp;amp; comes out as a bare &.
      String html = new SiteOECHtmlScrubber().scrub( "<html><body><H1>Lincoln</H1><a href=\"topic?tocId=1001\">life</a>"
         + "<img src=\"topic?asset_id=901\" alt=\"map\"><a href=\"topic?assembly_id=700\">portrait</a> A &amp;amp; B</body></html>" );
      assertEquals( "<H1>Lincoln</H1><p><img src='/bcom/images/thistle.gif' alt='' border=0/>&nbsp;Primary Source Document</p>"
         + "<a href=\"article?tocId=1001\">life</a><img src=\"image?binaryId=901\"  alt=\"map\">"
         + "<a href=\"javascript:openRelativeAssembly(700,'A','','')\"><img src=\"/eb/thumb?binaryId=900\" width=\"80\" height=\"100\" >portrait</a> A & B", html );
   }

   @Test
   public void bcdScrubberLinksToContentIdentifiers() throws Exception
   {
      // Links become ebcid: URLs naming an identifier class and its parameters. Edit unit 5000
      // resolves to article 100 and its top TOC 1000, and assembly 700 gains its thumbnail binary
      // 900.
      String html = new BCDOECHtmlScrubber().scrub( "<p><a href=\"article?tocId=1003\">presidency</a> <a href=\"article?eu=5000\">Lincoln</a>"
         + "<a href=\"topic?asmbly_id=700\"/></p>" );
      assertTrue( html, html.contains( "href=\"ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?tocId=1003&articleId=100\"" ) );
      assertTrue( html.contains( "href=\"ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?tocId=1000&articleId=100\"" ) );
      assertTrue( html.contains( "<a href=\"ebcid:com.elmerel.oec2.identifier.AssemblyIdentifier?assemblyId=700\"><img src=\"ebcid:com.elmerel.oec2.identifier.ThumbBinaryIdentifier?binaryId=900\" width=\"80\" height=\"100\" " ) );
   }

   @Test
   public void topicsOfATopicMapThroughTheEntitySet() throws Exception
   {
      // The &MajorWorks; entity resolves to "Major works", and the type named Discard is left out
      // of the result.
      Iterator topics = new TopicMapHelper().getTopics( "<topic_map><types><topicType name=\"Maps\"/><topicType name=\"Discard\"/>"
         + "<topicType name=\"&MajorWorks;\"/></types></topic_map>" );
      List<Object> names = new ArrayList<Object>();
      topics.forEachRemaining( names::add );
      assertEquals( Arrays.asList( "Maps", "Major works" ), names );
      // getXML gives the named element's markup, or "" when the XML has no element of that name.
      assertEquals( "<maps><map/></maps>", new TopicMapHelper().getXML( "maps", "<index_entry><maps><map/></maps><flags/></index_entry>" ) );
      assertEquals( "", new TopicMapHelper().getXML( "tables", "<index_entry><maps/></index_entry>" ) );
   }

   @Test
   public void topicMapTypeCodes() throws Exception
   {
      // TMAP_TYPES maps a type name to its id, and toString maps the id back to the name.
      assertEquals( OnlineTopicMapTypes.MAP_TYPE_ID, OnlineTopicMapTypes.TMAP_TYPES.get( "maps" ) );
      assertEquals( "maps", OnlineTopicMapTypes.toString( OnlineTopicMapTypes.MAP_TYPE_ID ) );
      assertEquals( "flags", OnlineTopicMapTypes.toString( (Integer) OnlineTopicMapTypes.TMAP_TYPES.get( "flags" ) ) );
      // TopicMapTypes is a separate table in which "videos" maps to the media type id and has a
      // topic of its own.
      assertEquals( TopicMapTypes.MEDIA_TYPE_ID, TopicMapTypes.TMAP_TYPES.get( "videos" ) );
      assertEquals( TopicMapTypes.VIDEOS_TOPIC, TopicMapTypes.TMAP_TOPICS.get( "videos" ) );
   }
}
