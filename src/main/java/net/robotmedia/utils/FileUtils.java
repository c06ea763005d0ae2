package net.robotmedia.utils;

import java.io.Closeable;
import java.io.IOException;

public class FileUtils {

	/**
	 * Closes quietly: a null stream or a failing close is ignored.
	 */
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
