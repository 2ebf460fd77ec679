package com.elmerel.oec2.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.jdbc.driver.OracleResultSet;

public class LoadClob
{
	
	//classpath resources to load into the TOC clob
	private String[] FILES_TO_LOAD = {"blackhist.xml"};

	private static final String OECXML2_CONNECT_STRING =
			"jdbc:oracle:thin:USER/PASSWORD@dbhost.example:1525:dev71s";	
	
	private static final String CLEAR_CLOB_SQL =  
			"UPDATE oecx_toc"
			+" SET xml_content = empty_clob()"
			+" WHERE toc_id = ?";

	private static final String UPDATE_CLOB_SQL =  
			"SELECT xml_content "
			+" FROM oecx_toc"
			+" WHERE toc_id = ? "
			+" FOR UPDATE OF xml_content";

	//id of the TOC row that receives the loaded file
	private static final int BLACK_HISTORY_TOC = 9433405;

    /**
     * Loads the configured files into the database.
     */
	public static void main(String[] args) throws Exception
	{
		LoadClob loader = new LoadClob();

		loader.load();		
    }

	/**
	 * This method loops through the list of files to load and 
	 * calls the update of the clob content 
	 */
	public void load() throws Exception
	{
	    Connection conn = null;
	    String fileName = null;

		try
		{
		    conn = getConnection();
		    // loop through all files individually calling update
            for (int i=0; i < FILES_TO_LOAD.length;i++)
            {
                // Every file is cleared and loaded into the same row, BLACK_HISTORY_TOC, so with
                // several files only the last one's content remains.
                fileName = FILES_TO_LOAD[i];
				System.out.println("Loading file "+ fileName);
				// Clearing first is needed because the clob writer starts at the beginning without
				// truncating, so a shorter file would leave the old tail. Auto-commit is off, so
				// the clearing commits or rolls back together with the load.
				conn.setAutoCommit(false);
				clearClobData(conn, fileName);
				loadClobData(conn, fileName);
				System.out.println("File "+ fileName+" loaded.");
            } // end for
		}
		finally
		{
            // conn is null if getConnection failed; the swallowed exception lets the original one
            // propagate.
            try {conn.close();} catch (Exception e) {}
		}
	}

	/**
	 * Resets the TOC row's xml_content to an empty clob
	 * @param conn an open connection
	 * @param fileName the file name to update
	 */
	private void clearClobData(Connection conn, String fileName)
		throws SQLException
	{
		PreparedStatement ps = null;
        try 
        {
            ps = conn.prepareStatement(CLEAR_CLOB_SQL);
            ps.setInt(1,BLACK_HISTORY_TOC);
            ps.executeUpdate();
        }
		finally 
		{
			try{ps.close();}catch(Exception e){}
        } // end try
    }



	/**
	 * Reads the file from the classpath and streams it, one read at a time, 
	 * into the xml_content column.  The file does not have to be loaded 
	 * entirely into memory.
	 * @param conn an open connection
	 * @param fileName the file name to update
	 */
	private void loadClobData(Connection conn, String fileName) 
		throws SQLException, IOException
	{
		Writer writer = null;
		InputStream stream = null;
		PreparedStatement psUpdateClob = null;
		OracleResultSet tempOraResults = null;
		try
		{
			//retrieve the inputStream from the classpath
			stream = getClass().getClassLoader().getResourceAsStream(fileName);
			if (stream == null)
				throw new IOException("**** FAILED TO GET HTML FILE "+fileName);		

			// Auto-commit must be off for the SELECT ... FOR UPDATE, so the row lock and the clob
			// locator stay valid until the commit below.
			conn.setAutoCommit(false);

			//lock the row's clob column for update
			psUpdateClob = conn.prepareStatement(UPDATE_CLOB_SQL);
			psUpdateClob.setInt(1,BLACK_HISTORY_TOC);
			tempOraResults = (OracleResultSet) psUpdateClob.executeQuery();	

			// With no matching row nothing is written, and the commit still runs.
			if (tempOraResults.next())
			{
				//create the writer and push the contents of the file exactly 
				// into the oracle database

				writer = tempOraResults.getCLOB(1).getCharacterOutputStream();
			    if (writer != null)
				{
					// The file is read as UTF-8 text, so a character of several bytes stays one.
					Reader reader = new InputStreamReader(stream, "UTF-8");
					int readChar = -1;
					while ( (readChar = reader.read()) != -1 )
					{
						writer.write(readChar);
					}
					writer.flush(); 
				}
			}

			//commits the changes to the database
			conn.commit();
		}
		catch(SQLException e)
		{
            try {conn.rollback();} catch (Exception ex) {}
			throw e;

		}
		catch(IOException ioe)
		{
            try {conn.rollback();} catch (Exception ex) {}
			throw ioe;
		}
		finally
		{
            // Turned back on after each file; the next file turns it off again before clearing.
            try {conn.setAutoCommit(true);} catch (Exception e) {}
            try {stream.close();} catch (Exception e) {}
            try {tempOraResults.close();} catch (Exception e) {}
            try {psUpdateClob.close();} catch (Exception e) {}
            try {writer.close();} catch (Exception e) {}
		}
	}


	private Connection getConnection()
			throws SQLException,ClassNotFoundException
	{
		Class.forName("oracle.jdbc.driver.OracleDriver");
		return DriverManager.getConnection(OECXML2_CONNECT_STRING);
	}


}
