package net.jalsaria.common;

import android.content.Context;

/**
 * Looks up by name the resources that an app may or may not define.
 */
public class Resources {

	/**
	 * The id of the "download_assets" string, 0 when the app defines none.
	 */
	public static int getDownloadAssets(Context context) {
		return getString(context, "download_assets");
	}

	/**
	 * The id of the "app_id" string, 0 when the app defines none.
	 */
	public static int getAppID(Context context) {
		return getString(context, "app_id");
	}

	private static int getString(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
