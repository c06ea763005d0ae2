/*
 * Static file helpers: measuring a stream for a zip entry, deleting a directory tree, trimming an
 * extension, and copying a URL into a file. download wraps downloadIfNewer with no date, so the
 * copy always runs and any IOException becomes false.
 */
package net.jalsaria.common;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;

public class FileUtils {

	/**
	 * Reads the stream to its end with a running CRC32 and byte count, then closes it. A stored
	 * (uncompressed) zip entry needs that size and checksum set up front.
	 */
	public static ZipEntry createZipEntry(InputStream is, String name) throws IOException
	{
		CRC32 crc = new CRC32();
	    long size = 0;

	    final int buffer = 16384;
	    byte[] data = new byte[buffer];
	    int count;
	    
	    while ((count = is.read(data, 0, buffer)) > -1)
	    {
	        crc.update(data, 0, count);
	        size += count;
	    }
	    is.close();

	    ZipEntry entry = new ZipEntry(name);
	    entry.setCrc(crc.getValue());
	    entry.setSize(size);
	    return entry;
	}
	
	/**
	 * Deletes depth first, because a directory must be empty before it can be removed. For a plain
	 * file or on error, list returns null, so only the final delete runs. Delete results are
	 * ignored.
	 */
	public static void deleteDirectory(final File folder) {
		String[] contents = folder.list();
	    if (contents != null)
	    {
	        for (int i = 0; i < contents.length; i++)
	        {
	            File f = new File(folder, contents[i]);
	            if (f.isDirectory())
	                deleteDirectory(f);
	            else
	                f.delete();
	        }
	    }
	    folder.delete();
	}
	
	public interface DownloadObserver {
		
		void onProgressUpdated(int currentProgress, int maxProgress);
		
	}
	
	/**
	 * With no date given, false comes only from an IOException or from a logged bad URL or missing
	 * resource.
	 */
	public static boolean download(String url, File dest, DownloadObserver observer)
	{
		try
		{
			return downloadIfNewer(url, dest, null, observer) != null;
		}
		catch (IOException e)
		{
			Log.e(FileUtils.class.getSimpleName(), "Download failed", e);
			return false;
		}
	}
	
	public static Date downloadIfNewer(String url, File dest, Date ifNewerDate, DownloadObserver observer) throws IOException
	{
		InputStream input = null;
		FileOutputStream output = null;
		try
		{
			URL u = new URL(url);
	        URLConnection connection = u.openConnection();
	        connection.connect();
	        
	        // getLastModified gives 0 when the server sends no such header, so a call with a date
	        // then normally skips the copy.
	        final Date lastModifiedServer = new Date(connection.getLastModified());
	        if (ifNewerDate == null || lastModifiedServer.after(ifNewerDate))
	        {
	            input = new BufferedInputStream(connection.getInputStream());
	            output = new FileOutputStream(dest);
	            
	            final int BUFFER_SIZE = 16384;
		        byte data[] = new byte[BUFFER_SIZE];
		        int total = 0;
		        // May be -1 when the length is unknown, and observers then receive -1 as the
		        // maximum.
		        final int contentLength = connection.getContentLength();
		        if (observer != null)			        	
		        	observer.onProgressUpdated(0, contentLength);
		        int count;
				while ((count = input.read(data, 0, BUFFER_SIZE)) != -1)
				{
					output.write(data, 0, count);
					total += count;
					if (observer != null)
						observer.onProgressUpdated(total, contentLength);
				}
				
				// The final report always shows completion, even if the byte total differed from
				// the declared length.
				if (observer != null)
					observer.onProgressUpdated(contentLength, contentLength);
				
				return lastModifiedServer;
	        }
	        else
	        	return null;
		}
		catch (MalformedURLException e)
		{
			Log.e(FileUtils.class.getSimpleName(), "Malformed URL", e);
			return null;
		}
		catch (FileNotFoundException e)
		{
			Log.e(FileUtils.class.getSimpleName(), "File not found", e);
			return null;
		}
		finally
		{
			try
			{
				if (input != null)
					input.close();
				if (output != null)
					output.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}
	
	public static String removeExtension(String filename)
	{
		int dot = filename.lastIndexOf(".");
	    // A dot at index 0 is kept, so ".profile" stays whole, while "a.tar.gz" becomes "a.tar".
	    if (dot > 0)
	        return filename.substring(0, dot);
	    else
	        return filename;
	}
}
