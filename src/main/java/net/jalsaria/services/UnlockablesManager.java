/*
 * Records each unlocked key as a true boolean in the "unlockables" preferences file and keeps
 * titles in memory only for the unlock toast. All state is static and shared by every caller.
 * Titles, the message and observers last only for the process, while unlocked flags persist.
 * unlock and restore write first and notify after, so an observer that calls isUnlocked sees the
 * new state.
 */
package net.jalsaria.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps which secrets are unlocked, in shared preferences, and tells its observers when that
 * changes.
 */
public class UnlockablesManager {

	public interface IUnlockablesObserver {
		void onLockChanged(String key, boolean locked);
	}

	private static final String PREFERENCES_NAME = "unlockables";

	private static String sOnUnlockedMessage;
	private static Map<String, String> sUnlockables = new LinkedHashMap<String, String>();
	private static ArrayList<IUnlockablesObserver> sObservers = new ArrayList<IUnlockablesObserver>();

	/**
	 * The message toasted on unlocking; "%s" in it stands for the secret's title.
	 */
	public static void setOnUnlockedMessage(String message) {
		sOnUnlockedMessage = message;
	}

	public static void addUnlockable(String key, String title) {
		sUnlockables.put(key, title);
	}

	public static void addObserver(IUnlockablesObserver observer) {
		// Adding the same observer twice is ignored, so each observer gets one callback per
		// change.
		if (!sObservers.contains(observer)) {
			sObservers.add(observer);
		}
	}

	public static void removeObserver(IUnlockablesObserver observer) {
		sObservers.remove(observer);
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static boolean isUnlocked(Context context, String key) {
		// Keys that were never unlocked, including unknown ones, read as locked.
		return getPreferences(context).getBoolean(key, false);
	}

	/**
	 * Does nothing when the key is already unlocked.
	 */
	public static void unlock(Context context, String key) {
		if (isUnlocked(context, key)) {
			return;
		}
		getPreferences(context).edit().putBoolean(key, true).commit();
		if (sOnUnlockedMessage != null) {
			// A key with no registered title is shown by the key itself.
			String title = sUnlockables.containsKey(key) ? sUnlockables.get(key) : key;
			Toast.makeText(context, String.format(sOnUnlockedMessage, title), Toast.LENGTH_SHORT).show();
		}
		notifyObservers(key, false);
	}

	/**
	 * Locks every secret again.
	 */
	public static void restore(Context context) {
		// The keys are copied before clearing because getAll is empty afterwards; every stored key
		// is then reported with locked=true.
		ArrayList<String> keys = new ArrayList<String>(getPreferences(context).getAll().keySet());
		getPreferences(context).edit().clear().commit();
		for (String key : keys) {
			notifyObservers(key, true);
		}
	}

	private static void notifyObservers(String key, boolean locked) {
		// Iterates over a copy, so an observer may add or remove observers from inside its
		// callback.
		for (IUnlockablesObserver observer : new ArrayList<IUnlockablesObserver>(sObservers)) {
			observer.onLockChanged(key, locked);
		}
	}
}
