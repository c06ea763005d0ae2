/*
 * Checks the XOR tool and streams by round trips: data goes through the encoding side and back
 * through the decoding side with the same key, and must come back byte for byte.
 */
package net.robotmedia.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class XorTest {

	@Test
	public void toolXorsEveryEntry() throws Exception {
		File dir = Files.createTempDirectory("xor").toFile();
		File in = new File(dir, "in.zip"), out = new File(dir, "out.zip");
		String[] names = { "a.txt", "b/c.bin" };
		// One byte equals the key, so XOR with it gives zero; the rest is zeros, which XOR turns
		// into the key.
		byte[][] data = { "hello".getBytes(), new byte[40000] };
		data[1][7] = (byte) 200;
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(in));
		for (int i = 0; i < 2; i++) {
			zos.putNextEntry(new ZipEntry(names[i]));
			zos.write(data[i]);
		}
		zos.close();
		Main.main(new String[] { in.getPath(), out.getPath(), "200" });
		ZipFile zip = new ZipFile(out);
		assertEquals(2, zip.size());
		for (int i = 0; i < 2; i++) {
			// XOR with the same key undoes the tool's XOR.
			InputStream is = new XorInputStream(zip.getInputStream(zip.getEntry(names[i])), (byte) 200);
			assertArrayEquals(data[i], is.readAllBytes());
		}

		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(printed));
		try {
			// With two arguments the tool prints its usage. System.out is swapped for a buffer,
			// and finally puts it back even if main throws.
			Main.main(new String[] { in.getPath(), out.getPath() });
		} finally {
			System.setOut(stdout);
		}
		assertTrue(printed.toString().contains("Usage: java -jar xor.jar input output key"));
	}

	@Test
	public void fileStreamsRoundTrip() throws Exception {
		File file = File.createTempFile("xor", ".bin");
		byte[] data = { 0, 1, 'a', (byte) 0xC8, (byte) 0xFF, 37 };
		XorFileOutputStream out = new XorFileOutputStream(file, (byte) 0xC8);
		out.write(data.clone(), 0, 6);
		out.write(data[0]);
		byte[] parts = data.clone();
		out.write(parts, 1, 2);
		out.write(parts, 3, 3);
		out.close();
		// parts is unchanged, so the stream does not XOR the caller's array in place.
		assertArrayEquals(data, parts);
		XorFileInputStream in = new XorFileInputStream(file, (byte) 0xC8);
		byte[] read = new byte[8];
		assertEquals(6, in.read(read, 0, 6));
		assertArrayEquals(data, java.util.Arrays.copyOf(read, 6));
		assertEquals(0, in.read());
		assertEquals(1, in.read());
		// The file holds data, then data[0], then data[1..5]. After two single reads these calls
		// refill read[2..5] with 'a', 0xC8, 0xFF and 37.
		assertEquals(2, in.read(read, 2, 2));
		// Four are asked for and two remain, so the short count is 2.
		assertEquals(2, in.read(read, 4, 4));
		assertEquals(-1, in.read());
		// At end of file both read forms return -1.
		assertEquals(-1, in.read(read, 0, 8));
		in.close();
		assertArrayEquals(data, java.util.Arrays.copyOf(read, 6));
	}
}
