/*
 * Static accessors over the default SharedPreferences for app state: the comic and index
 * last-modified dates, the last tab, the comments user and avatar, and the terms flag. Each call
 * fetches the preferences anew. Dates are stored as milliseconds since the epoch in a long.
 * Setters use commit, which writes synchronously on the calling thread, and its result is ignored.
 */
package net.robotmedia.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

public class Preferences {
	
	public static final String PREFERENCE_COMIC_LAST_MODIFIED = "comicLastModified";
	public static final String PREFERENCE_INDEX_LAST_MODIFIED = "indexLastModified";
	public static final String PREFERENCE_LAST_TAB = "lastTab";
	public static final String PREFERENCE_COMMENTS_AVATAR = "commentsAvatar";
	public static final String PREFERENCE_COMMENTS_USER = "commentsUser";
	public static final String PREFERENCE_COMMENTS_TERMS = "commentsTerms";

	private static Date getLastModified(Context context, String preference) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key yields 0, so the Date is the epoch and any real server date counts as
		// newer in CheckUpdateTask.
		long lastModified = preferences.getLong(preference, 0);
		return new Date(lastModified);
	}

	private static void setLastModified(Context context, String preference, Date lastModified) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		// A null date throws NullPointerException here, before anything is written.
		editor.putLong(preference, lastModified.getTime());
		editor.commit();		
	}
	
	private static String getString(Context context, String preference, String defValue) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getString(preference, defValue);
	}

	private static boolean getBoolean(Context context, String preference, boolean defValue) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getBoolean(preference, defValue);
	}
	
	private static void setBoolean(Context context, String preference, boolean value) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(preference, value);
		editor.commit();		
	}

	private static void setString(Context context, String preference, String value) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		// Storing null is treated by SharedPreferences as removing the key, so the getter then
		// returns its default.
		editor.putString(preference, value);
		editor.commit();		
	}
	
	public static void acceptCommentsTerms(Context context) {
		// The flag is only ever set to true here; nothing in this class resets it.
		setBoolean(context, PREFERENCE_COMMENTS_TERMS, true);
	}
	
	public static boolean getCommentsTerms(Context context) {
		return getBoolean(context, PREFERENCE_COMMENTS_TERMS, false);
	}
	
	public static String getCommentsUser(Context context) {
		// Returns null when no user has been saved.
		return getString(context, PREFERENCE_COMMENTS_USER, null);
	}
	
	public static String getCommentsAvatar(Context context) {
		// Returns null when no avatar has been saved; AvatarsAdapter then starts with nothing
		// selected.
		return getString(context, PREFERENCE_COMMENTS_AVATAR, null);
	}
	
	public static void setCommentsUser(Context context, String user) {
		setString(context, PREFERENCE_COMMENTS_USER, user);
	}
	
	public static void setCommentsAvatar(Context context, String avatar) {
		setString(context, PREFERENCE_COMMENTS_AVATAR, avatar);
	}

	public static String getLastTab(Context context) {
		// Defaults to "index" when no tab has been saved.
		return getString(context, PREFERENCE_LAST_TAB, "index");
	}

	public static void setLastTab(Context context, String lastTab) {
		setString(context, PREFERENCE_LAST_TAB, lastTab);
	}

	public static Date getComicLastModified(Context context) {
		return getLastModified(context, PREFERENCE_COMIC_LAST_MODIFIED);
	}

	public static void setComicLastModified(Context context, Date lastModified) {
		setLastModified(context, PREFERENCE_COMIC_LAST_MODIFIED, lastModified);
	}

	/**
	 * Uses the same epoch default and storage format as the comic date, under a separate key.
	 */
	public static Date getIndexLastModified(Context context) {
		return getLastModified(context, PREFERENCE_INDEX_LAST_MODIFIED);
	}
	
	public static void setIndexLastModified(Context context, Date lastModified) {
		setLastModified(context, PREFERENCE_INDEX_LAST_MODIFIED, lastModified);
	}

}
