/*
 * Caches whether a mobile or Wi-Fi network is connected or connecting. Only checkAvailability
 * updates the flag and isNetworkAvailable reads it, both synchronized on the class. The flag stays
 * false until the first check.
 */
package net.robotmedia.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ReachabilityManager {
	
	private static boolean available = false;
	
	public synchronized static void checkAvailability(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// If there is no connectivity service, the previous value is kept.
		if (connectivityManager != null) {
			boolean connected = false;
			NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info != null && info.isConnectedOrConnecting()) {
				connected = true;
			} else {
				// Wi-Fi is checked only when mobile is not connected.
				info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (info != null && info.isConnectedOrConnecting()) {
					connected = true;
				}
			}
			available = connected;
		}
	}
	
	public synchronized static boolean isNetworkAvailable() {
		return available;
	}

}
