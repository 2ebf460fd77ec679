package com.elmerel.oec2.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.driver.OracleResultSet;

public class LoadFeaturesBinary
{

	//classpath binaries to load, with their mime types
	private FeatureBinary[] FILES_TO_LOAD = {
			new FeatureBinary("right_logged_in_5.gif","image/gif")
			,new FeatureBinary("right_logged_in_4.gif","image/gif")
			,new FeatureBinary("right_logged_in_2.gif","image/gif")
			,new FeatureBinary("right_logged_in_1.gif","image/gif")
			,new FeatureBinary("left_logged_in_1.gif","image/gif")
			,new FeatureBinary("left_logged_in_2.gif","image/gif")
			,new FeatureBinary("left_logged_in_3.gif","image/gif")
			,new FeatureBinary("left_logged_in_5.gif","image/gif")
			,new FeatureBinary("highlight1.gif","image/gif")
			,new FeatureBinary("contributor1.jpg","image/jpeg")};
	
	private static final String FEATURES_CONNECT_STRING =
			"jdbc:oracle:thin:USER/PASSWORD@dbhost.example:1525:dev71s";
	
	private static final String GET_SEQUENCE_VAL_SQL =
			"SELECT seq_binary_id.NEXTVAL FROM dual";

	private static final String INSERT_BINARY_SQL =
			"INSERT INTO features_binary "
			+"  (binary_id, mime_type, content, created_by, created_date, modified_by, modified_date,"
			+"  label, alt_tag, file_name)"
			+"  VALUES (?,?,empty_blob(),'HTML_LOADER',sysdate,'HTML_LOADER',sysdate,?,?,?)";
	
	private static final String CLEAR_BLOB_SQL =
			"UPDATE features_binary SET content = empty_blob() WHERE binary_id = ?";

	private static final String UPDATE_BLOB_SQL =
			"SELECT content "
			+" FROM features_binary"
			+" WHERE binary_id = ? "
			+" FOR UPDATE OF content";

    /**
     * Loads the configured binaries into the database.
     */
	public static void main(String[] args) throws Exception
	{
		LoadFeaturesBinary loader = new LoadFeaturesBinary();

		loader.loadBinary();		
    }

	/**
	 * This method loops through the list of files to load and 
	 * calls the update of the Blob content 
	 */
	public void loadBinary() throws Exception
	{
	    Connection conn = null;
		FeatureBinary fragment = null;
		int fragmentId = -1;
	    
		try
		{
		    conn = getConnection();
			// Auto-commit is off for the whole loop because the FOR UPDATE select in loadBlobData
			// needs it, and each file's insert and content are committed together at the end of
			// its pass.
			conn.setAutoCommit(false);
		    // loop through all files individually calling update
            for (int i=0; i < FILES_TO_LOAD.length;i++)
            {
                fragment = FILES_TO_LOAD[i];
				System.out.println("Loading file "+ fragment.getFileName());

				//If there is no rowId set, then the process needs to create the id
				// and store away the appropriate columns
				if (fragment.getRowId() == null)
				{
					// Entries built with the two-argument constructor, like every one in
					// FILES_TO_LOAD, have no row id and take this branch. The id comes from the
					// sequence, and the row must be inserted with empty_blob() before loadBlobData
					// can select and lock its locator.
					fragmentId = getNextSequenceId(conn);
					// Set before the insert, which binds getRowId() with setInt; a null row id
					// would fail on unboxing.
					fragment.setRowId(fragmentId);
					loadInitialColumns(conn, fragment);
					loadBlobData(conn, fragment);
				}
				else 
				{
					// Entries given an id through the three-argument constructor are overwritten
					// in place. Clearing first keeps a shorter file from leaving the old tail of
					// the blob.
					clearBlobData(conn, fragment);
					loadBlobData(conn, fragment);
				}
				// Committing per file means files loaded before a failure stay in the database;
				// only the failing file's work is rolled back.
				conn.commit();
				System.out.println("The file "+ fragment.getFileName() 
						+" loaded with id of "+fragment.getRowId());
            } // end for
		} // end try
		catch(SQLException se)
		{
            // conn is null if getConnection failed; the swallowed exception keeps the original one
            // as the one rethrown.
            try {conn.rollback();} catch (Exception e) {}
			throw se;
		}
		catch(Exception e)
		{
            try {conn.rollback();} catch (Exception e2) {}
			throw e;
		}
		finally
		{
            try {conn.setAutoCommit(true);} catch (Exception e) {}
            try {conn.close();} catch (Exception e) {}
		}
	}

	/**
	 * Resets the row's content to an empty blob
	 * @param conn an open connection
	 * @param fragment the binary whose row is updated
	 */
	private void clearBlobData(Connection conn, FeatureBinary fragment)
		throws SQLException
	{
		PreparedStatement ps = null;
        try 
        {
            ps = conn.prepareStatement(CLEAR_BLOB_SQL);
            ps.setInt(1,fragment.getRowId());
            ps.executeUpdate();
        }
		finally 
		{
			try{ps.close();}catch(Exception e){}
        } // end try
    }



	/**
	 * Reads the file from the classpath and streams it, byte by byte, 
	 * into the content column.  The file does not have to be loaded 
	 * entirely into memory.
	 * @param conn an open connection
	 * @param fragment the binary to load
	 */
	private void loadBlobData(Connection conn, FeatureBinary fragment) 
		throws SQLException, IOException, Exception
	{
		OutputStream streamOut = null;
		InputStream streamIn = null;
		PreparedStatement ps = null;
		OracleResultSet oRs = null;
		try
		{
			//retrieve the inputStream from the classpath
			streamIn = getClass().getClassLoader().getResourceAsStream(fragment.getFileName());
			if (streamIn == null)
				throw new IOException("**** FAILED TO GET BINARY FILE "+fragment.getFileName());		

			ps = conn.prepareStatement(UPDATE_BLOB_SQL);
			ps.setInt(1,fragment.getRowId());
			oRs = (OracleResultSet) ps.executeQuery();	
	
			// If the row is missing nothing is written, and the caller still commits.
			if (oRs.next())
			{
				//create the output stream and push the contents of the file exactly 
				// into the oracle database

				streamOut = oRs.getBLOB(1).getBinaryOutputStream();
			    if (streamOut != null)
				{
					int readByte = -1;
					while ( (readByte = streamIn.read()) != -1 )
					{
						streamOut.write(readByte);
					}
					streamOut.flush(); 
				}
			}
		}
		catch(Exception e)
		{
            try {conn.rollback();} catch (Exception ex) {}
			throw e;
		}
		finally
		{
            try {streamIn.close();} catch (Exception e) {}
            try {oRs.close();} catch (Exception e) {}
            try {ps.close();} catch (Exception e) {}
            try {streamOut.close();} catch (Exception e) {}
		}
	}

	/**
	 * Inserts the row with its mime type and file name, leaving the content 
	 * as an empty blob.
	 */
	private void loadInitialColumns(Connection conn, FeatureBinary frag)
		throws SQLException
	{
		PreparedStatement ps = null;
        try 
        {
            ps = conn.prepareStatement(INSERT_BINARY_SQL);
            ps.setInt(1,frag.getRowId());
            ps.setString(2,frag.getMimeType());
            // label, alt_tag and file_name all receive the file name, so "highlight1.gif" is
            // stored three times.
            ps.setString(3,frag.getFileName());
            ps.setString(4,frag.getFileName());
            ps.setString(5,frag.getFileName());
            ps.executeUpdate();
        }
		finally 
		{
			try{ps.close();}catch(Exception e){}
        } // end try
    }

	/**
	 * Returns the next value of seq_binary_id, or -1 if none is returned.
	 */
	private int getNextSequenceId(Connection conn)
		throws SQLException
	{
        int nextId = -1;
		ResultSet rs = null;
		PreparedStatement ps = null;
        try 
        {
            ps = conn.prepareStatement(GET_SEQUENCE_VAL_SQL);
            rs = ps.executeQuery();
            // The query returns one row; -1 remains only if no row comes back.
            while (rs.next())
            {
                nextId = rs.getInt(1);
            }
			return nextId;
        }
		finally 
		{
			try{rs.close();}catch(Exception e){}
			try{ps.close();}catch(Exception e){}
        } // end try
    }


	private Connection getConnection()
			throws SQLException,ClassNotFoundException
	{
		Class.forName("oracle.jdbc.driver.OracleDriver");
		return DriverManager.getConnection(FEATURES_CONNECT_STRING);
	}

	
	/**
	 * Inner class, so instances need an enclosing LoadFeaturesBinary, which the field initializer
	 * provides. _rowId stays null until an id is set, and loadBinary uses that to choose between
	 * insert and overwrite.
	 */
	class FeatureBinary
	{
		private String _fileName = null;
		private String _mimeType = null;
		private Integer _rowId = null;
		
		public FeatureBinary(String fileName, String mimeType)
		{
			setFileName(fileName);
			setMimeType(mimeType);
		}
		
		public FeatureBinary(int id, String fileName, String mimeType)
		{
			setFileName(fileName);
			setMimeType(mimeType);
			setRowId(id);
		}
		
		public void setFileName(String fileName)
		{
			_fileName = fileName;
		}
		
		public String getFileName()
		{
			return _fileName;
		}

		public void setMimeType(String mimeType)
		{
			_mimeType = mimeType;
		}
		
		public String getMimeType()
		{
			return _mimeType;
		}
		
		public void setRowId(int id)
		{
			_rowId = new Integer(id);
		}
		
		public Integer getRowId()
		{
			return _rowId;
		}
	}
}
