/*
 * Resolves files inside a per-app folder "ScottPilgrim/<app id>" on external storage, for the
 * bundled comic and the image to share. It also clears a shared temp folder. The folder is created
 * on every lookup, so callers never need to create it first.
 */
package net.robotmedia.sp;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.File;

import net.jalsaria.common.FileUtils;
import net.jalsaria.common.Resources;

public class FileManager {
		
	private static final String COMIC_NAME = "comic.acv";
	private static final String IMAGE_FOR_SHARING_NAME = "image.jpg";

	private static final String FOLDER_MASK = "ScottPilgrim/@name";
	public static final String TEMP_PATH = "ScottPilgrim/.temp";
	
	private static File getFile(Context context, String name) {
		String appID = context.getResources().getString(Resources.getAppID(context));
		// replaceAll treats the replacement as a regex replacement string, so a "$" or backslash
		// in the app ID would be interpreted rather than copied.
		String filesPath = FOLDER_MASK.replaceAll("@name", appID);
		File folder = new File(Environment.getExternalStorageDirectory(), filesPath);
		// mkdirs returns false when the folder already exists; the File is returned either way.
		folder.mkdirs();
		return new File(folder, name);
	}

	public static void clearTemp() {
		File tempFolder = new File(Environment.getExternalStorageDirectory(), TEMP_PATH);
		FileUtils.deleteDirectory(tempFolder);		
	}
	
	public static void deleteBundledComic(Context context) {
		File comic = getBundledComic(context);
		// The result of delete is ignored, so a missing comic is not an error.
		comic.delete();
	}
	
	public static File getBundledComic(Context context) {
		return getFile(context, COMIC_NAME);
	}
	
	public static File getImageForSharing(Activity activity) {
		return getFile(activity, IMAGE_FOR_SHARING_NAME);
	}

}
