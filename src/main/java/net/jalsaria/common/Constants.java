package net.jalsaria.common;

/**
 * Settings that the app sets once for the comic viewer.
 */
public class Constants {

	/**
	 * No side of a decoded screen passes these, the longer side checked against MAX_DIMENSION_1
	 * and the shorter against MAX_DIMENSION_2.
	 */
	public static int MAX_DIMENSION_1 = 1500;
	public static int MAX_DIMENSION_2 = 1500;

	/**
	 * Temporary files go here, relative to external storage.
	 */
	public static String TEMP_PATH = ".temp";
}
