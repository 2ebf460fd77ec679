/*
 * Checks the XML that the content factories build for quotations, summaries, quizzes, learning
 * materials, syndication and calendar features by looking for fragments of the returned string.
 * Most tests go through xml, which hands the identifier to Oec2ArticleFactoriesTest.xml to pick a
 * factory and render it. summary wraps identifiers in a SummaryIdentifier over a ListIdentifier.
 * created skips the factory choice and runs one given summary factory directly after checking that
 * it accepts the identifier. The expected strings depend on fixed content ids, such as article 100
 * and assembly 700, being present when the factories run.
 */
package com.elmerel.oec2.contentfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.factories.BaseXmlSummaryContentFactory;
import com.elmerel.contentfactory.identifiers.IGuideIdentifier;
import com.elmerel.contentfactory.identifiers.ListIdentifier;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;
import com.elmerel.oec2.TestDatabase;
import com.elmerel.oec2.identifier.*;
import com.elmerel.oec2.search.AssemblyXmlSummaryContentFactory;

import org.junit.Test;

/**
 * Quotations, summaries, quizzes, learning materials, syndication and daily features.
 */
public class Oec2FeatureFactoriesTest
{
   /**
    * Shares the factory lookup and rendering of Oec2ArticleFactoriesTest, so both test classes run
    * the same path. A ContentFactoryException from it reaches the caller, which
    * summaryOfAnEmptyListIsRefused relies on.
    */
   static String xml( ContentIdentifier id ) throws Exception
   {
      return Oec2ArticleFactoriesTest.xml( id );
   }

   static SummaryIdentifier summary( ContentIdentifier... ids )
   {
      // Arrays.asList keeps the argument order, and the tests below expect summaries in that order
      // rather than sorted by id. With no arguments the list is empty.
      return new SummaryIdentifier( new ListIdentifier( Arrays.asList( ids ) ) );
   }

   static String created( BaseXmlSummaryContentFactory factory, ContentIdentifier id ) throws Exception
   {
      // Asserting accept first fails the test with a plain assertion when this factory does not
      // take the identifier, before getContentElement is called.
      assertTrue( factory.accept( id ) );
      // The cast assumes the factory returns an XmlElement; any other element type ends the test
      // with a ClassCastException.
      return ( (XmlElement) factory.getContentElement( id ) ).getAsString();
   }

   @Test
   public void quotationsByAuthorAndSubject() throws Exception
   {
      QuoteAuthorAlphaBrowseIdentifier authors = new QuoteAuthorAlphaBrowseIdentifier();
      // The test expects a prefix match on the key: with "Li", Lincoln must appear and Longfellow,
      // which starts with "Lo", must not.
      authors.setAlphaKey( "Li" );
      String byLetter = xml( authors );
      // Passing the XML as the assertion message prints the whole document when the check fails.
      assertTrue( byLetter, byLetter.contains( "Lincoln, Abraham" ) && !byLetter.contains( "Longfellow" ) );
      String byAuthor = xml( new QuoteAuthorResultIdentifier( 1 ) );
      assertTrue( byAuthor.contains( "<quote toc_id=\"2000\">" ) && byAuthor.contains( "<quote toc_id=\"2001\">" ) );
      String bySubject = xml( new QuoteSubjectResultIdentifier( 33 ) );
      // Subject 33 must yield only quote 2001, so "2000" may not appear anywhere in the output.
      assertTrue( bySubject.contains( "<quote toc_id=\"2001\">" ) && !bySubject.contains( "2000" ) );
      String summaries = xml( summary( new QuoteIdentifier( 2001 ), new QuoteIdentifier( 2000 ) ) );
      // Quote 2001 is listed first and must follow the summary tag directly, so the summary keeps
      // the list order.
      assertTrue( summaries.contains( "<summary count=\"2\">\n<quote toc_id=\"2001\">" ) );
   }

   @Test
   public void articleTocNodeAndAssemblySummaries() throws Exception
   {
      // Article 102 before article 100 must give their paragraphs in that order inside a summary
      // whose count is 2.
      assertTrue( xml( summary( new ArticleIdentifier( 102 ), new ArticleIdentifier( 100 ) ) )
         .contains( "<summary count=\"2\">\n<p>Issued January 1, 1863.</p><p>Abraham Lincoln, 16th president.</p></summary>" ) );
      assertTrue( xml( summary( new TocNodeIdentifier( 1004 ) ) ).contains( "<summary count=\"1\">\n<p>Four score.</p></summary>" ) );
      // Run directly, TocNodeXmlSummaryContentFactory wraps each node in a tocnode element with
      // its uninvertedtitle and writes no newline after the summary tag.
      String nodes = created( new com.elmerel.oec2.search.TocNodeXmlSummaryContentFactory(), summary( new TocNodeIdentifier( 1004 ), new TocNodeIdentifier( 1001 ) ) );
      assertTrue( nodes.startsWith( "<summary count=\"2\"><tocnode><p>Four score.</p><uninvertedtitle>Abraham Lincoln</uninvertedtitle></tocnode><tocnode><p>Born in Kentucky." ) );
      // A SummaryIdentifier over a single AssemblyIdentifier still gives an assemblySummary, and
      // its minithumb carries only the binary id. The list form below adds thumbhgt and thumbwdth.
      String single = xml( new SummaryIdentifier( new AssemblyIdentifier( 700 ) ) );
      assertTrue( single.endsWith( "<assemblySummary assemblyId=\"700\"><assemblyTitle>Abraham Lincoln, 1863</assemblyTitle><minithumb binaryId=\"900\" /></assemblySummary>" ) );
      String list = xml( summary( new AssemblyIdentifier( 701 ), new AssemblyIdentifier( 700 ) ) );
      assertTrue( list, list.indexOf( "assemblyId=\"701\"" ) < list.indexOf( "assemblyId=\"700\"" ) && list.contains( "<minithumb binaryId=\"900\" thumbhgt=\"100\" thumbwdth=\"80\"" ) );
      // Multimedia assembly identifiers must render exactly like plain assembly identifiers,
      // character for character.
      assertEquals( list, xml( summary( new MultimediaAssemblyIdentifier( 701 ), new MultimediaAssemblyIdentifier( 700 ) ) ) );
      // The search factory writes the asmbly form, with both the full and the thumbnail sizes of
      // the asset.
      String search = created( new AssemblyXmlSummaryContentFactory(), summary( new AssemblyIdentifier( 700 ) ) );
      assertTrue( search, search.contains( "<asmbly id=\"700\"><asset id=\"900\" hgt=\"500\" wdth=\"400\" thumbhgt=\"100\" thumbwdth=\"80\"" ) );
      search = created( new AssemblyXmlSummaryContentFactory(), summary( new AssemblyIdentifier( 701 ) ) );
      // Double quotes in the alt text must be escaped as &quot; inside the attribute.
      assertTrue( search, search.contains( "alt=\"The &quot;Gettysburg Address&quot; (video)\" />" ) );
   }

   @Test
   public void iguideReviewIdIsWrittenAsItIs() throws Exception
   {
      // The review id 12345 must appear unchanged, and the ampersands in the url and the
      // description must be escaped as &amp;.
      assertTrue( xml( summary( new IGuideIdentifier( 12345 ) ) ).contains( "<iguide_review id=\"12345\"><url>http://lincoln.example/papers?a=1&amp;b=2</url>"
         + "<title>Lincoln Papers</title><description>Letters &amp; speeches.</description></iguide_review>" ) );
   }

   @Test
   public void summaryOfAnEmptyListIsRefused() throws Exception
   {
      try
      {
         // With no arguments summary builds an empty list, and the lookup is expected to throw a
         // ContentFactoryException saying that no factory accepts it.
         xml( summary() );
      }
      catch ( ContentFactoryException expected )
      {
         assertTrue( expected.getMessage().contains( "no factory accepts" ) );
         // Returning here is the only way to pass. Falling through to the AssertionError means the
         // empty list produced output.
         return;
      }
      throw new AssertionError( "an empty summary list was accepted" );
   }

   @Test
   public void quizzesAndPhotoQuiz() throws Exception
   {
      String quiz = xml( new QuizIdentifier( 120 ) );
      // The quiz root is written at toc_level 0 and each question below it at toc_level 1.
      assertTrue( quiz.contains( "<title><titltxt>Civil War Quiz</titltxt></title><toc toc_id=\"1200\" toc_level=\"0\">" ) );
      assertTrue( quiz.contains( "<toc toc_id=\"1201\" toc_level=\"1\"><question>" ) );
      // An article that is not a quiz gives the empty document.
      assertFalse( xml( new QuizIdentifier( 100 ) ).contains( "<toc" ) );
      PhotoQuizContentIdentifier photo = new PhotoQuizContentIdentifier();
      // GregorianCalendar counts months from zero. A photo quiz must exist for this day, and the
      // later date must find none.
      photo.setDate( new GregorianCalendar( 2026, 11, 5 ).getTime() );
      String photoQuiz = xml( photo );
      // The expected asset block puts a newline between each element: id, height, width and
      // caption.
      assertTrue( photoQuiz, photoQuiz.contains( "<photoQuestion>Who is this?</photoQuestion>\n<asset>\n<id>900</id>\n<height>50</height>\n<width>40</width>\n<caption>Lincoln in 1863</caption>" ) );
      photo.setDate( new GregorianCalendar( 2026, 10, 1 ).getTime() );
      assertFalse( xml( photo ).contains( "<photoQuestion>" ) );
   }

   @Test
   public void learningActivityAndMaterials() throws Exception
   {
      // The activity's root toc entry must start with its learnlabel.
      assertTrue( xml( new LearningActivityIdentifier( 130 ) ).contains( "<toc toc_id=\"1300\" toc_level=\"0\"><learnlabel>Learning Activity 1</learnlabel>" ) );
      String materials = xml( new LearningMaterialsByAssemblyIdIdentifier( 700 ) );
      assertTrue( materials, materials.contains( "<keywords><keyword>Lincoln</keyword></keywords>" ) );
      String summaries = xml( summary( new LearningMaterialsIdentifier( 1310 ) ) );
      // The summary form must carry the same keywords as the lookup by assembly id but must not
      // mention assembly_keyword_xml.dtd.
      assertTrue( summaries, summaries.contains( "<keywords><keyword>Lincoln</keyword></keywords>" ) && !summaries.contains( "assembly_keyword_xml.dtd" ) );
   }

   @Test
   public void syndicatedArticleAndAssembly() throws Exception
   {
      // Syndication reduces an article to its id and title.
      assertTrue( xml( new SyndicationArticleIdentifier( 100 ) ).contains( "<article id=\"100\"><title>Abraham Lincoln</title></article>" ) );
      assertTrue( xml( new AssemblySyndicationIdentifier( 700 ) ).contains( "<asmbly id=\"700\"><caption>Lincoln in 1863</caption></asmbly>" ) );
   }

   @Test
   public void thisDayInHistory() throws Exception
   {
      CalendarIdentifier newYear = new CalendarIdentifier();
      // CalendarIdentifier takes 1 for the first month, unlike the zero-based GregorianCalendar in
      // quizzesAndPhotoQuiz.
      newYear.setMonth( 1 );
      newYear.setDay( 1 );
      assertTrue( xml( newYear ).contains( "<p>The proclamation of January 1, 1863.</p>" ) );
   }
}
