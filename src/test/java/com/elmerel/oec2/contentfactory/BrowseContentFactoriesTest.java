/*
 * Runs the browse-related database factories on the rows of populate.sql and checks the XML they
 * emit. It covers index browse by text or sequence, the headword structure, quote subject browse
 * and both subject browse factories. The helper xml calls a factory on a fresh connection, and all
 * collects regex matches. Oec2ArticleFactoriesTest uses both helpers too. Most tests check
 * fragments picked out by regex or contains, so other markup can change without breaking them.
 */
package com.elmerel.oec2.contentfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.elmerel.contentfactory.BaseDatabaseContentFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.TestDatabase;
import com.elmerel.oec2.headwords.HeadwordIdentifier;
import com.elmerel.oec2.headwords.XmlHeadwordsContentFactory;
import com.elmerel.oec2.identifier.QuoteSubjectBrowseIdentifier;
import com.elmerel.oec2.identifier.SubjectBrowseIdentifier;
import com.elmerel.oec2.identifier.XmlIndexBrowseContentIdentifier;
import com.elmerel.oec2.subjectbrowse.SubjectBrowseXmlContentFactory;

import org.junit.Test;

/**
 * The browse factories whose SQL the Oracle stand-in rewrites, on the data of populate.sql.
 */
public class BrowseContentFactoriesTest
{
   /**
    * The connection is closed once the factory returns, so the element must hold its text by then.
    * A factory returning null or another element type fails here.
    */
   static String xml( BaseDatabaseContentFactory factory, ContentIdentifier id ) throws Exception
   {
      try ( Connection conn = TestDatabase.connect() )
      {
         return ( (XmlElement) factory.getContentElement( conn, id ) ).getAsString();
      }
   }

   /**
    * The regex must have a group 1. Matches are returned in text order, and duplicates are kept.
    */
   static List<String> all( String regex, String text )
   {
      List<String> found = new ArrayList<String>();
      Matcher m = Pattern.compile( regex ).matcher( text );
      while ( m.find() )
      {
         found.add( m.group( 1 ) );
      }
      return found;
   }

   @Test
   public void indexBrowseBySearchTextAndSequence() throws Exception
   {
      XmlIndexBrowseContentFactory factory = new XmlIndexBrowseContentFactory();
      // The later calls show the second argument caps the item count: with 2, two items come back.
      // "n" reads forward from the starting point inclusive, and "p" reads backward to it.
      String fromA = xml( factory, new XmlIndexBrowseContentIdentifier( "a", 10, "n" ) );
      // The alternate headword "Abe Lincoln" links to its target entry 40 and shows its title.
      assertEquals( List.of( "40", "42", "46", "40", "41" ), all( "<idxid>(\\d+)</idxid>", fromA ) );
      // The alternate title is emitted with a newline after its opening tag, so the expected
      // strings include that newline.
      assertTrue( fromA.contains( "<indexAltTitle>\nLincoln, Abraham</indexAltTitle>" ) );
      assertTrue( fromA.contains( "<index>\nLincoln, Abraham (president of the United States)</index>" ) );
      assertTrue( fromA.contains( "min_seq=\"5\" max_seq=\"50\"" ) );
      // The text "L" narrows the list to entries 40 and 41.
      assertEquals( List.of( "40", "41" ), all( "<idxid>(\\d+)</idxid>", xml( factory, new XmlIndexBrowseContentIdentifier( "L", 10, "n" ) ) ) );
      // Forward from sequence 25, the page starts at 25 itself and ascends.
      assertEquals( List.of( "25", "30", "40" ), all( "<sequence_number>(\\d+)</sequence_number>",
         xml( factory, new XmlIndexBrowseContentIdentifier( 25, 10, "n" ) ) ) );
      // Backward from 25, the page ends at 25 and is still listed in ascending order.
      assertEquals( List.of( "10", "20", "25" ), all( "<sequence_number>(\\d+)</sequence_number>",
         xml( factory, new XmlIndexBrowseContentIdentifier( 25, 10, "p" ) ) ) );
      // populate.sql stores the title rows out of sequence order; a page shorter than the matches
      // still starts at the sequence number asked for.
      assertEquals( List.of( "20", "25" ), all( "<sequence_number>(\\d+)</sequence_number>",
         xml( factory, new XmlIndexBrowseContentIdentifier( 20, 2, "n" ) ) ) );
      // With two items backward from 30, the page is 25 and 30, ending at the sequence asked for.
      assertEquals( List.of( "25", "30" ), all( "<sequence_number>(\\d+)</sequence_number>",
         xml( factory, new XmlIndexBrowseContentIdentifier( 30, 2, "p" ) ) ) );
   }

   @Test
   public void headwordWithItsAlternates() throws Exception
   {
      // The whole string is compared. The target comes first with its identifier as a child, then
      // the alternates 503 and 505.
      assertEquals( "<headword_structure idx_struct_id=\"40\"><target hd_wd_id=\"500\">Lincoln, Abraham"
         + "<identifier>president of the United States</identifier></target>"
         + "<alternate hd_wd_id=\"503\">Abe (nickname)</alternate><alternate hd_wd_id=\"505\">Honest Abe</alternate>"
         + "</headword_structure>", xml( new XmlHeadwordsContentFactory(), new HeadwordIdentifier( 40 ) ) );
   }

   @Test
   public void quoteSubjectsWithSeeReferences() throws Exception
   {
      // Searching "Lo" lists subjects 31 and 33. The see-reference entry carries its target 32,
      // the target's title and the "see also" text.
      String xml = xml( new XmlQuoteSubjectBrowseContentFactory(), new QuoteSubjectBrowseIdentifier( "Lo", 10, "n" ) );
      assertEquals( List.of( "31", "33" ), all( "<subjectid>(\\d+)</subjectid>", xml ) );
      assertTrue( xml.contains( "<targetsubjectid>32</targetsubjectid>\n<subjectAltTitle>\nRomance</subjectAltTitle>\n<seeReference>\nsee also Romance</seeReference>" ) );
      // Each matched subject reports one article; the regex allows for the newline the factory
      // writes after the opening tag.
      assertEquals( List.of( "1", "1" ), all( "<noofarticles>\n(\\d+)</noofarticles>", xml ) );
   }

   @Test
   public void subjectBrowseBySubjectId() throws Exception
   {
      // Subject 500 resolves to TOC 1000 and index entry 40. Its broader term has no TOC, reported
      // as tocId 0.
      String xml = xml( new XmlSubjectBrowseContentFactory(), new SubjectBrowseIdentifier( 500 ) );
      assertTrue( xml.contains( "<currentTerm><term subjectId=\"500\" tocId=\"1000\" indexSize=\"3\" title=\"Lincoln, Abraham\" indexId=\"40\">" ) );
      assertTrue( xml.contains( "<broaderTerms>\n<term subjectId=\"506\" tocId=\"0\" indexId=\"45\">Presidents of the United States</term>\n</broaderTerms>" ) );
      String narrower = xml.substring( xml.indexOf( "<narrowerTerms>" ) );
      // The related term first, then the tree in depth-first order, grouped under its facet.
      assertEquals( List.of( "502", "507", "501" ), all( "subjectId=\"(\\d+)\"", narrower ) );
      // The facet's opening tag comes before its member 507, so terms are grouped under their
      // facet.
      assertTrue( narrower.indexOf( "<facet title=\"Speeches\" id=\"61\">" ) < narrower.indexOf( "507" ) );
   }

   @Test
   public void subjectBrowseByIndexStructureId() throws Exception
   {
      // This SubjectBrowseIdentifier is from the subjectbrowse package and is named in full
      // because it shares a simple name with the imported one; it is keyed by index structure id
      // 40.
      String xml = xml( new SubjectBrowseXmlContentFactory(),
         new com.elmerel.oec2.subjectbrowse.SubjectBrowseIdentifier( 40 ) );
      // The title attribute is the lowercased title without the comma, "lincoln abraham", while
      // the title element keeps the original text.
      assertTrue( xml.contains( "<currentTerm>\n<term type=\"term\" indexId=\"40\" title=\"lincoln abraham\"><title>Lincoln, Abraham</title></term>" ) );
      assertTrue( xml.contains( "<broaderTerms>\n<term type=\"term\" indexId=\"45\"" ) );
      // A facet term wraps its member terms, indented by a tab, and each term reports its
      // childCount.
      assertTrue( xml.contains( "<narrowerTerms>\n<term type=\"facet\" title=\"Speeches\">\n<title>Speeches</title>\n"
         + "\t<term type=\"term\" indexId=\"46\" title=\"gettysburg address\" childCount=\"0\"><title>Gettysburg Address</title></term>\n"
         + "</term>\n<term type=\"term\" indexId=\"41\"" ) );
      // A term with a narrower term of its own, then a first-level term, with no facet open.
      String debates = xml( new SubjectBrowseXmlContentFactory(), new com.elmerel.oec2.subjectbrowse.SubjectBrowseIdentifier( 41 ) );
      // Passing debates as the message prints the whole XML if the check fails.
      assertTrue( debates, debates.contains( "<narrowerTerms>\n<term type=\"term\" indexId=\"46\" title=\"gettysburg address\" childCount=\"1\"><title>Gettysburg Address</title></term>\n"
         + "\t<term type=\"term\" indexId=\"42\" title=\"emancipation proclamation\" childCount=\"0\"><title>Emancipation Proclamation</title></term>\n"
         + "<term type=\"term\" indexId=\"45\" title=\"presidents of the united states\" childCount=\"1\"><title>Presidents of the United States</title></term>\n</narrowerTerms>" ) );
   }
}
