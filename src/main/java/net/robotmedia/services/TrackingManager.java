package net.robotmedia.services;

import android.content.Context;

import net.robotmedia.proxy.GoogleAnalyticsTrackerProxy;

/**
 * Hands tracking on to the analytics proxy, which does nothing when the analytics library is
 * absent.
 */
public class TrackingManager {

	private static final int DISPATCH_PERIOD = 20;

	/**
	 * The account is the app's "flurry_key" string, null when the app defines none.
	 */
	public static void onStart(Context context) {
		int resid = context.getResources().getIdentifier("flurry_key", "string", context.getPackageName());
		String account = resid != 0 ? context.getString(resid) : null;
		GoogleAnalyticsTrackerProxy.startNewSession(account, DISPATCH_PERIOD, context);
	}

	public static void pageView(String page) {
		GoogleAnalyticsTrackerProxy.trackPageView(page);
	}

	public static void onStop(Context context) {
		GoogleAnalyticsTrackerProxy.stopSession();
	}
}
