/*
 * Looks up one row of oecx_subject_lookups, which ties a subject id to four article ids, and can
 * also find the edit unit of each article through oecx_edit_unit. A caller sets one key with a
 * setter, then calls process. Each setter first calls reset, so only the latest key survives.
 * process reads the five ids into the fields and, by default, fills the four edit unit fields too.
 * The _appleType field carries the chosen column name from the setter to process, and each query
 * opens its own DriverManager connection using the apples URL from OecConfigurator.
 */
package com.elmerel.oec2;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 * A simple bean for processing Apple lookups
 *
 */
public class ApplesLookupBean
{
   private static final Category _log = Category.getInstance( ApplesLookupBean.class );

   /**
    * GET_APPLES_1 ends with "where ", so process appends either GET_APPLES_2 or a column name
    * followed by " = ?"; process reads the five selected columns by position 1 to 5, so their
    * order must match those reads.
    */
   private static final String GET_APPLES_1 = 
         "select SUBJECT_ID, EB_ARTICLE_ID, EBI_ARTICLE_ID, EBK_ARTICLE_ID, CONCISE_ARTICLE_ID " +
         "from oecx_subject_lookups where ";
   private static final String GET_APPLES_2 = " subject_id = ?";
   private static final String SELECT_EDIT_UNIT_ID = 
         "select edit_unit_id from oecx_edit_unit where article_id = ?";
   private static final String SELECT_ARTICLE_ID =
         "select article_id from oecx_edit_unit where edit_unit_id = ?";

   /**
    * Filled from columns 1 to 5 of the matched row, or one of them set by a setter as the lookup
    * key before process.
    */
   private Integer _subjectId;
   private Integer _ebArticleId;
   private Integer _ebiArticleId;
   private Integer _ebkArticleId;
   private Integer _conciseArticleId;

   /**
    * A setter may supply one of these as the lookup key; process with populateEus overwrites all
    * four from the article ids.
    */
   private Integer _ebEu;
   private Integer _ebiEu;
   private Integer _ebkEu;
   private Integer _conciseEu;
   
   /**
    * Column used as the lookup key in process, with null meaning look up by subject id; only reset
    * and the setters assign it, always one of four fixed column names, so the SQL built from it
    * takes one of a few fixed forms.
    */
   private String _appleType;
   
   /**
    * True only after a process call that threw nothing; reset, and so every setter, clears it.
    */
   private boolean _isProcessed;

   /**
    * Default no-arg constructor.
    */
   public ApplesLookupBean( )
   {
   }
   
   /**
    * Determines whether or not object has been processed.
    * @return true if object has been processed.
    */
   public boolean isProcessed()
   {
      return _isProcessed;
   }

   /**
    * Resets all values in the object.
    */
   public void reset()
   {
      _subjectId = null;
      _ebArticleId = null;
      _ebiArticleId = null;
      _ebkArticleId = null;
      _conciseArticleId = null;

      _ebEu = null;
      _ebiEu = null;
      _ebkEu = null;
      _conciseEu = null;
      
      _appleType = null;
      
      _isProcessed = false;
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
      // reset also clears _appleType, so the next process looks up by subject id, which must then
      // be non-null or process fails on intValue with a NullPointerException rather than an
      // SQLException.
      reset( );
      _subjectId = subjectId;
   }

   public Integer getEbArticleId()
   {
      return _ebArticleId;
   }

   public void setEbArticleId( Integer id )
   {
      // The article id setter and the edit unit setter of the same type set the same _appleType;
      // process uses the article id if set, otherwise it converts the edit unit through
      // getArticleId.
      reset();
      _ebArticleId = id;
      _appleType = "eb_article_id";
   }

   public Integer getEbiArticleId()
   {
      return _ebiArticleId;
   }

   public void setEbiArticleId( Integer id )
   {
      reset();
      _ebiArticleId = id;
      _appleType = "ebi_article_id";
   }

   public Integer getEbkArticleId()
   {
      return _ebkArticleId;
   }

   public void setEbkArticleId( Integer id )
   {
      reset();
      _ebkArticleId = id;
      _appleType = "ebk_article_id";
   }

   public Integer getEbcArticleId()
   {
      return _conciseArticleId;
   }

   public void setEbcArticleId( Integer id )
   {
      reset();
      _conciseArticleId = id;
      _appleType = "concise_article_id";
   }
   
   public Integer getEbEu()
   {
      return _ebEu;
   }

   public void setEbEu( Integer eu )
   {
      // Example: setEbEu(5) leaves _ebArticleId null, so process finds the article of edit unit 5,
      // say 10, and then selects the row where eb_article_id = 10.
      reset();
      _ebEu = eu;
      _appleType = "eb_article_id";
   }

   public Integer getEbiEu()
   {
      return _ebiEu;
   }

   public void setEbiEu( Integer eu )
   {
      reset();
      _ebiEu = eu;
      _appleType = "ebi_article_id";
   }

   public Integer getEbkEu()
   {
      return _ebkEu;
   }

   public void setEbkEu( Integer eu )
   {
      reset();
      _ebkEu = eu;
      _appleType = "ebk_article_id";
   }

   public Integer getEbcEu()
   {
      return _conciseEu;
   }

   public void setEbcEu( Integer eu )
   {
      reset();
      _conciseEu = eu;
      _appleType = "concise_article_id";
   }

   /**
    * Looks up the article id belonging to an edit unit id.
    * @param eu The edit unit id
    * @return The article id, or null if none was found
    * @throws SQLException An error occurred while communicating with the database
    */
   private Integer getArticleId( Integer eu )
      throws SQLException
   {
      // Neither key set for the chosen type arrives here as null and yields a null article id with
      // no query.
      if ( eu == null )
         return null;
      
      Connection conn = null;
      PreparedStatement ps = null;
      ResultSet rs = null;

      try
      {
         String dbUrl = getApplesDbURL();
         conn = DriverManager.getConnection( dbUrl );
         ps = conn.prepareStatement( SELECT_ARTICLE_ID );
         ps.setInt( 1, eu.intValue() );

         rs = ps.executeQuery();

         if ( rs.next() )
         {
            int value = rs.getInt( 1 );
            // getInt returns 0 for SQL NULL, so wasNull keeps a NULL article_id apart from a real
            // 0; only the first row is read.
            return rs.wasNull() ? null : new Integer( value );
         }
         else
         {
            return null;
         }
      }
      catch ( SQLException ex )
      {
         // A failure during the edit unit conversion inside process clears the bean here, and
         // process then resets again and rethrows.
         reset();
         _log.error( "getArticleId reset due to eu:" + eu, ex );
         throw ex;
      }
      finally
      {
         // Each close is wrapped on its own, so a handle still null because an earlier step
         // failed, or a close that throws, does not stop the others from closing.
         try { rs.close(); } catch ( Exception ex ) { }
         try { ps.close(); } catch ( Exception ex ) { }
         try { conn.close(); } catch ( Exception ex ) { }
      }
   }
   
   /**
    * Looks up the edit unit id belonging to an article id.
    * @param articleId The article id
    * @return The edit unit id, or null if none was found
    * @throws SQLException An error occurred while communicating with the database
    */
   public Integer getEditUnitId( Integer articleId )
      throws SQLException
   {
      // Null in gives null out with no query; process relies on this for article ids the matched
      // row left NULL.
      if ( articleId == null )
         return null;
      
      Connection conn = null;
      PreparedStatement ps = null;
      ResultSet rs = null;

      try
      {
         String dbUrl = getApplesDbURL();
         conn = DriverManager.getConnection( dbUrl );
         ps = conn.prepareStatement( SELECT_EDIT_UNIT_ID );
         ps.setInt( 1, articleId.intValue() );

         rs = ps.executeQuery();

         if ( rs.next() )
         {
            int value = rs.getInt( 1 );
            return rs.wasNull() ? null : new Integer( value );
         }
         else
         {
            return null;
         }
      }
      catch ( SQLException ex )
      {
         // Called from process after its try block, a failure here propagates before _isProcessed
         // is set, leaving the bean reset and unprocessed.
         reset();
         _log.error( "getEditUnitId reset due to articleId:" + articleId, ex );
         throw ex;
      }
      finally
      {
         try { rs.close(); } catch ( Exception ex ) { }
         try { ps.close(); } catch ( Exception ex ) { }
         try { conn.close(); } catch ( Exception ex ) { }
      }
   }

   /**
    * @see ApplesLookupBean#process(boolean)
    * @throws SQLException An error occurred while communicating with the database
    */
   public void process()
      throws SQLException
   {
      process( true );
   }

   /**
    * Executes the process of retrieving the Apples on the DB.
    * @param populateEus True for populating eu details.
    * @throws SQLException An error occurred while communicating with the database
    */
   public void process( boolean populateEus )
      throws SQLException
   {
      String dbUrl = getApplesDbURL();
      
      Connection conn = null;
      PreparedStatement ps = null;
      ResultSet rs = null;

      try
      {
         if ( _appleType == null )
         {
            conn = DriverManager.getConnection( dbUrl );
            ps = conn.prepareStatement( GET_APPLES_1 + GET_APPLES_2 );
            ps.setInt( 1, _subjectId.intValue() );
         }
         else
         {
            Integer articleId = null;
            // Each branch prefers the article id and only converts the edit unit of the same type
            // when the article id is null, at the cost of one extra connection.
            if ( "eb_article_id".equals( _appleType ) )
            {
               articleId = ( getEbArticleId() == null ) ?
                     getArticleId( getEbEu() ) : getEbArticleId();
            }
            else if ( "ebi_article_id".equals( _appleType ) )
            {
               articleId = ( getEbiArticleId() == null ) ?
                     getArticleId( getEbiEu() ) : getEbiArticleId();
            }
            else if ( "ebk_article_id".equals( _appleType ) )
            {
               articleId = ( getEbkArticleId() == null ) ?
                     getArticleId( getEbkEu() ) : getEbkArticleId();
            }
            else if ( "concise_article_id".equals( _appleType ) )
            {
               articleId = ( getEbcArticleId() == null ) ?
                     getArticleId( getEbcEu() ) : getEbcArticleId();
            }
            
            conn = DriverManager.getConnection( dbUrl );
            // An edit unit with no matching article gives a null id, which matches no row.
            ps = conn.prepareStatement( GET_APPLES_1 + _appleType + " = ?" );
            if ( articleId == null )
               ps.setNull( 1, java.sql.Types.INTEGER );
            else
               ps.setInt( 1, articleId.intValue() );
         }
         
         rs = ps.executeQuery();

         // Only the first matching row is used; when none matches, the fields keep their values
         // from before the call.
         if ( rs.next() )
         {
            int value = rs.getInt( 1 );
            _subjectId = rs.wasNull() ? null : new Integer( value );
            value = rs.getInt( 2 );
            _ebArticleId = rs.wasNull() ? null : new Integer( value );
            value = rs.getInt( 3 );
            _ebiArticleId = rs.wasNull() ? null : new Integer( value );
            value = rs.getInt( 4 );
            _ebkArticleId = rs.wasNull() ? null : new Integer( value );
            value = rs.getInt( 5 );
            _conciseArticleId = rs.wasNull() ? null : new Integer( value );
         }
      }
      catch ( SQLException ex )
      {
         reset();
         _log.error( "process reset due to " + ex, ex );
         throw ex;
      }
      finally
      {
         try { rs.close(); } catch ( Exception ex ) { }
         try { ps.close(); } catch ( Exception ex ) { }
         try { conn.close(); } catch ( Exception ex ) { }
      }
      
      // Runs after the lookup connection is closed, with one query per non-null article id; after
      // setEbEu(5) with no matching row, _ebArticleId is still null, so _ebEu becomes null as
      // well.
      if ( populateEus )
      {
         _ebEu = getEditUnitId( _ebArticleId );
         _ebiEu = getEditUnitId( _ebiArticleId );
         _ebkEu = getEditUnitId( _ebkArticleId );
         _conciseEu = getEditUnitId( _conciseArticleId );            
      }
      
      _isProcessed = true;
   }
   
   private String getApplesDbURL()
   {
      return OecConfigurator.getInstance().getOecApplesDbURL();
   }
}
