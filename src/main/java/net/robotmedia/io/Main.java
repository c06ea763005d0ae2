/*
 * Command-line entry point: it checks for exactly three arguments, turns the third into a one-byte
 * key, opens the first as a zip archive and passes it, the output path and the key to
 * XorUtils.xor.
 */
package net.robotmedia.io;

import java.io.File;
import java.util.zip.ZipFile;

/*
 *  Arguments:
 *  
 *  1. Input file.
 *  2. Output file.
 *  3. Magic number, value used for byte encryption.
 *  
 */
public class Main {

	public static void main(String[] args) throws Exception {
			System.out.println("Xor by Robot Media");
			if (args.length != 3) {
				System.out.println("Usage: java -jar xor.jar input output key");
				System.out.println("input=input file path");
				System.out.println("output=output file path");
				System.out.println("key=encryption key (< 256)");
				return;
			}
			String inputPath = args[0];
			String outputPath = args[1];
			String key = args[2];
			byte magicNumber;
			try {
				// The cast keeps only the low eight bits, so "300" becomes 44.
				magicNumber = (byte)Integer.parseInt(key);
			} catch (NumberFormatException e) {
				// A non-numeric key is hashed instead, and the remainder lies in -126..126, so it
				// fits a byte unchanged.
				magicNumber = (byte)(key.hashCode() % 127);
			}

			ZipFile zipInputFile = new ZipFile(inputPath);
			File outputFile = new File(outputPath);
			
			System.out.println("Input: " + new File(inputPath).getAbsolutePath());
			System.out.println("Output: " + outputFile.getAbsolutePath());
			System.out.println("Key: " + key);
			
			XorUtils.xor(zipInputFile, outputFile, magicNumber);
			System.out.println("Success!");
	}

}
