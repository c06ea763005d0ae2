/*
 * Copies every entry of a zip archive into a new uncompressed (STORED) zip, reading each entry
 * through an XorInputStream built with the key. A STORED entry needs its CRC-32 and size before
 * putNextEntry, so each entry is read twice: once to measure it and once to copy it.
 */
package net.robotmedia.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class XorUtils {
	
	private static final int BUFFER_SIZE = 16 * 1024;

	/**
	 * Drains and closes the given stream, then returns an entry named path whose CRC and size
	 * describe the bytes that were read.
	 */
	private static ZipEntry createZipEntry(InputStream is, String path) throws IOException {
		CRC32 crc = new CRC32();
		long dataSize = 0;
		
		byte[] data = new byte[BUFFER_SIZE];
		int count;
		
        while ((count = is.read(data, 0, BUFFER_SIZE)) > -1) {
            crc.update(data, 0, count);
            dataSize += count;
        }
		is.close();
		
		ZipEntry entry = new ZipEntry(path);
		entry.setCrc(crc.getValue());
		entry.setSize(dataSize);
		return entry;
	}
	
	public static void xor(ZipFile zipInputFile, File outputFile, byte magicNumber) throws Exception {
		ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(outputFile));
		// With STORED, ZipOutputStream requires CRC and size on each entry and checks them against
		// the written bytes in closeEntry, failing on a mismatch.
		zipOutputStream.setMethod(ZipOutputStream.STORED);
		
		Enumeration<? extends ZipEntry> entries = zipInputFile.entries();
				
	    while(entries.hasMoreElements()){
	    	ZipEntry entry = entries.nextElement();
	    	System.out.println("Processing: " + entry.getName());	    	

	    	// 1. Create a new entry, computing its CRC and size with a first pass over the data
	    	InputStream is = new XorInputStream(
	    			zipInputFile.getInputStream(entry), magicNumber);
	    	// createZipEntry consumes and closes this stream, which is why a second stream is
	    	// opened below for the copy.
	    	ZipEntry newEntry = createZipEntry(is, entry.getName());	        
	        zipOutputStream.putNextEntry(newEntry);

	        // 2. Read the entry and write it to the zip output stream
	        is = new XorInputStream(
	    			zipInputFile.getInputStream(entry), magicNumber);

	        int size;
	        byte[] buffer = new byte[BUFFER_SIZE];
	        while ((size = is.read(buffer, 0, buffer.length)) != -1) {
	            zipOutputStream.write(buffer, 0, size);
	        }
	        is.close();
	        
	        zipOutputStream.closeEntry();	    	
	    }

	    zipOutputStream.close();        
	}	
}
