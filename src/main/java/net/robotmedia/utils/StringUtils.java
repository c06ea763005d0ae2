package net.robotmedia.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringUtils {

	/**
	 * Reads the stream to its end, without closing it, and decodes it with the given charset.
	 */
	public static String convertStreamToString(InputStream is, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = is.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toString(charset);
	}
}
