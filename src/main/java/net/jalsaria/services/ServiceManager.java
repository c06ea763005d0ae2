package net.jalsaria.services;

import android.app.Activity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * Asks the comic storage about the files it serves.
 */
public class ServiceManager {

	private static final String HOST = "http://storage.comicapp.example";
	private static final String COMIC_NAME = "comic.acv";

	public static class FileMeta {
		public Date lastModified;
		public String downloadURL;
	}

	/**
	 * The host is the "comicapp.host" system property when it is set.
	 */
	private static String getHost() {
		return System.getProperty("comicapp.host", HOST);
	}

	/**
	 * Never null. Both fields stay null when the storage can't be reached or has no such file.
	 */
	public static FileMeta getBundledComicMeta(Activity activity, String bucket) {
		FileMeta meta = new FileMeta();
		String url = getHost() + "/" + bucket + "/" + COMIC_NAME;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("HEAD");
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				meta.lastModified = new Date(connection.getLastModified());
				meta.downloadURL = url;
			}
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return meta;
	}
}
