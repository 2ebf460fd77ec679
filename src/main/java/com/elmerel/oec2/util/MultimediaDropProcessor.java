package com.elmerel.oec2.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;

import org.apache.log4j.Category;

/**
 * Copies media files listed by a database query into build_dir/new-multimedia, putting each file
 * in a subfolder named after its extension.
 */
public class MultimediaDropProcessor 
{
		
	/**
	 * The default query returns the source path in column 1 and the output file name in column 2.
	 * Rows with BINARY_TYPE 1 or 2 are excluded.
	 */
	protected static final String MAM_SELECT = "SELECT MAM_FILE_PATH, FILENAME FROM OECX_BINARY WHERE NOT BINARY_TYPE = 1 AND NOT BINARY_TYPE = 2";
	/** 
	 * The logger for this class. 
	 */
	private static final Category _log =
			Category.getInstance(MultimediaDropProcessor.class);

  public static void main(String[] args) throws Exception
  {
    if (args.length != 2 && args.length != 3)
    {
      System.err.println("Usage: com.elmerel.oec2.util.MultimediaDropProcessor "
                         + "<build_dir> <oec_db_url> "
                         + "(<sql_select>)");
      System.exit(1);
    }
    
    MultimediaDropProcessor dropProcessor = new MultimediaDropProcessor();
    String select = MAM_SELECT;
    
    // A third argument replaces the default query. It must return the same two columns in the same
    // order.
    if(args.length == 3)
    {
    		select = args[2];
    }
    
    dropProcessor.writeMedia(new File(args[0]), args[1], select);
  }

  /**
   * A method for writing new multimedia to the build directory.
   */
  protected void writeMedia(File buildDir, String oecDbURL, String select)
    throws SQLException, IOException
  {
    // Create a directory in the build directory to store the new
    // multimedia.
    File newMultimediaDir = new File(buildDir, "new-multimedia");
    // The result of mkdir is ignored; the exists check accepts a directory that was already there.
    newMultimediaDir.mkdir();
    if (!newMultimediaDir.exists())
    {
      throw new IOException("could not create build directory: " +
                            newMultimediaDir);
    }

    // Create a database connection.
    Connection conn = null;
    PreparedStatement stmt = null;
    try
    {
      conn = DriverManager.getConnection(oecDbURL);
      stmt = conn.prepareStatement(select);

      ResultSet r =  stmt.executeQuery();
			int count = 0;
			
			while(r.next())
			{
        InputStream binaryInputStream = null;
        OutputStream binaryOutputStream = null;
        try
        {
          if(_log.isInfoEnabled())
  				{
						// The counter only advances while info logging is enabled. It also counts
						// rows that are skipped or that fail.
						count += 1;
						
						if(count % 100 == 0)
						{
							_log.info(count + " media files written");
						}
  				}		
          
         	String fileName = r.getString(2);
          // The subfolder name is the extension, after the last dot: "map.large.jpg" goes to
          // "jpg". A name with no dot uses the whole name, because lastIndexOf returns -1.
          String dirName = fileName.substring(fileName.lastIndexOf('.')+1, fileName.length());
    			File outputDir = new File(newMultimediaDir, dirName);
    			
    			// attempt to create the output directory
    			outputDir.mkdir();
    			File outputFile = new File(outputDir, fileName);

          String mamPath = r.getString(1);
					File mamFile = new File(mamPath);
					
					// if the output file exists and has the same length as the mam file, then the file has already been written
					if(outputFile.exists() && mamFile.length() == outputFile.length())
					{
							continue;
					}
						
					binaryInputStream =
								new BufferedInputStream(new FileInputStream(mamFile));
          binaryOutputStream =
							new BufferedOutputStream(new FileOutputStream(outputFile));
          
          int i = binaryInputStream.read();

          while(i != -1)
          {
            binaryOutputStream.write(i);
            i = binaryInputStream.read();
          }
          binaryInputStream.close();
          binaryOutputStream.close();
        }
        catch (Exception e)
        {
          // A failure on one row is logged, and the loop continues with the next row.
          _log.error("error creating media", e);
        }
        finally
        {
          // After a failure the files are still open; closing them again after success is harmless.
          try { binaryInputStream.close(); } catch (Exception e) { }
          try { binaryOutputStream.close(); } catch (Exception e) { }
        }
      }
    }
    finally
    {
      try
      {
        stmt.close();
      }
      catch (Exception e)
      {
      }
      try
      {
        conn.close();
      }
      catch (Exception e)
      {
      }
    }
		_log.info("Multimedia processing complete!");
  }

  /**
   * A method for creating a default cutoff date
   * (7 months prior to the current date).
   *
   * @return a Date representing the default cutoff date
   */
  protected Date createCutoff()
  {
    // Create a Calendar stepped back 7 months.
    Calendar calendar = Calendar.getInstance();
    // Calendar clamps the day to fit the target month: 30 September minus 7 months gives the last
    // day of February.
    calendar.add(Calendar.MONTH, -7);

    // Return the time as a Date.
    return new Date(calendar.getTimeInMillis());
  }
}
