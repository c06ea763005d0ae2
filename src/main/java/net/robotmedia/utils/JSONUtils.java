package net.robotmedia.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Provides utility methods that extend Android's native JSON classes and
 * methods. Each method delegates to the matching opt method of
 * {@link JSONObject} or {@link JSONArray}, for example
 * {@code JSONUtils.getInt(json, "blah", 0)} can be replaced with
 * {@code json.optInt("blah", 0)}.
 */
public class JSONUtils {
	
	/**
	 * Each getter returns fallback when the name is absent or its value cannot be coerced to the
	 * requested type.
	 */
	@Deprecated
	public static String getString(JSONObject json, String name, String fallback) {
		return json.optString(name, fallback);
	}

	@Deprecated
	public static int getInt(JSONObject json, String name, int fallback) {
		return json.optInt(name, fallback);
	}

	@Deprecated
	public static long getLong(JSONObject json, String name, long fallback) {
		return json.optLong(name, fallback);
	}

	@Deprecated
	public static boolean getBoolean(JSONObject json, String name, boolean fallback) {
		return json.optBoolean(name, fallback);
	}

	@Deprecated
	public static double getDouble(JSONObject json, String name, double fallback) {
		return json.optDouble(name, fallback);
	}

	/**
	 * Returns null when the name is missing or the value is not an array.
	 */
	@Deprecated
	public static JSONArray getJSONArray(JSONObject json, String name) {
		return json.optJSONArray(name);
	}

	@Deprecated
	public static JSONObject getJSONObject(JSONObject json, String name) {
		return json.optJSONObject(name);
	}

	/**
	 * Returns null when the index is out of range or the element is not an object.
	 */
	@Deprecated
	public static JSONObject getJSONObject(JSONArray json, int index) {
		return json.optJSONObject(index);
	}

}
