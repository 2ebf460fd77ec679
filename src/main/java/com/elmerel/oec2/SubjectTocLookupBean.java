/*
 * Finds the table-of-contents id for a subject id in one of four lookup tables, one per article
 * type. The caller sets the database URL and the subject id first. Each get*Toc getter then runs
 * its table's query through getTocId on a fresh connection and stores the result in its field
 * before returning it, so the getters never answer from a stored value. The toc setters call
 * reset, which clears the subject id too.
 */
package com.elmerel.oec2;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class SubjectTocLookupBean
{
   private static final Category _log = Category.getInstance( SubjectTocLookupBean.class );
   
   private static final String GET_EB_TOC_ID = 
         "select toc_id from eb_subj_toc_lookup where subject_id = ?";
   private static final String GET_EBI_TOC_ID = 
         "select toc_id from ebi_subj_toc_lookup where subject_id = ?";
   private static final String GET_EBK_TOC_ID = 
         "select toc_id from ebk_subj_toc_lookup where subject_id = ?";
   private static final String GET_CONCISE_TOC_ID = 
         "select toc_id from concise_subj_toc_lookup where subject_id = ?";

   private Integer _subjectId;
   private Integer _ebToc;
   private Integer _ebiToc;
   private Integer _ebkToc;
   private Integer _conciseToc;
   
   private String _dbUrl;

   
   /**
    * Default no-arg constructor.
    */
   public SubjectTocLookupBean( )
   {
   }
   
   /**
    * Must be set before any getter; reset leaves it alone, so one URL serves many subject ids.
    */
   public void setDbUrl( String dbUrl )
   {
      _dbUrl = dbUrl;
   }
   
   public String getDbUrl( )
   {
      return _dbUrl;
   }

   /**
    * Resets all values in the object.
    */
   public void reset()
   {
      _subjectId = null;
      _conciseToc = null;
      _ebkToc = null;
      _ebiToc = null;
      _ebToc = null;
   }

   /**
    * Gets the subject id.
    * @return The subject id.
    */
   public Integer getSubjectId(){ return _subjectId; }

   /**
    * Sets the subject id.  Note: reset() is called automatically.
    * @param subjectId The subject id
    */
   public void setSubjectId( Integer subjectId )
   {
      reset();
      _subjectId = subjectId;
   }

   /**
    * Queries every time, replacing any value given to setEbToc.
    */
   public Integer getEbToc()
      throws SQLException
   {
      _ebToc = getTocId( GET_EB_TOC_ID );
      return _ebToc;
   }

   public Integer getEbiToc()
      throws SQLException
   {
      _ebiToc = getTocId( GET_EBI_TOC_ID );
      return _ebiToc;
   }

   public Integer getEbkToc()
      throws SQLException
   {
      _ebkToc = getTocId( GET_EBK_TOC_ID );
      return _ebkToc;
   }

   public Integer getConciseToc()
      throws SQLException
   {
      _conciseToc = getTocId( GET_CONCISE_TOC_ID );
      return _conciseToc;
   }

   public Integer getTocId( String query )
      throws SQLException
   {
      Connection conn = null;
      PreparedStatement ps = null;
      ResultSet rs = null;
      Integer tocId = null;

      try
      {
         conn = DriverManager.getConnection( _dbUrl );
         ps = conn.prepareStatement( query );
         // A null subject id, as after reset or a toc setter, fails here with a
         // NullPointerException, which the SQLException handler does not catch.
         ps.setInt( 1, _subjectId.intValue() );

         rs = ps.executeQuery();

         if ( rs.next() )
         {
            // Only the first row counts, and no row gives null; getInt returns 0 for SQL NULL and
            // wasNull is not checked, so a NULL toc_id comes back as 0.
            tocId = new Integer( rs.getInt( 1 ) );
         }
      }
      catch ( SQLException ex )
      {
         // The subject id is cleared, so setSubjectId must be called again before retrying.
         reset();
         _log.error( "process reset due to " + ex, ex );
         throw ex;
      }
      finally
      {
         if ( rs != null )
         { try { rs.close(); } catch ( Exception ex ) { } }
         if ( ps != null )
         { try { ps.close(); } catch ( Exception ex ) { } }
         if ( conn != null )
         { try { conn.close(); } catch ( Exception ex ) { } }
      }
      
      return tocId;
   }

   public void setEbToc( Integer toc )
   {
      // reset runs before the store, clearing the subject id and the other three toc values.
      reset();
      _ebToc = toc;
   }

   public void setEbiToc( Integer toc )
   {
      reset();
      _ebiToc = toc;
   }

   public void setEbkToc( Integer toc )
   {
      reset();
      _ebkToc = toc;
   }

   public void setConciseToc( Integer toc )
   {
      reset();
      _conciseToc = toc;
   }
}
