/*
 * Calls the GoogleAnalyticsTracker API through reflection, so this class loads and runs whether or
 * not that library is present. The static block looks the methods up once. Each public method
 * calls through only if its method was found and swallows any exception, so without the library
 * every call does nothing. Each call fetches the tracker singleton again through getInstance and
 * invokes on it.
 */
package net.robotmedia.proxy;

import android.content.Context;

import java.lang.reflect.Method;

public class GoogleAnalyticsTrackerProxy {
	
	private static Method getInstance = null;
	private static Method startNewSession = null;
	private static Method trackPageView = null;
	private static Method stopSession = null;

	static {
		init();
	}

	private static void init() {
		try {
			Class<?> googleClass = Class.forName("com.google.android.apps.analytics.GoogleAnalyticsTracker");
			getInstance = googleClass.getMethod("getInstance");
			// Lookups run in order, so if one fails, the methods found before it stay set and
			// those after it stay null.
			startNewSession = googleClass.getMethod("startNewSession", String.class, int.class, Context.class);
			trackPageView = googleClass.getMethod("trackPageView", String.class);
			stopSession = googleClass.getMethod("stopSession");
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		} catch (ClassNotFoundException e) {
		}
	}
	
	private static Object getInstance() {
		Object result = null;
		if (getInstance != null) {
			try {
				// The target is null because getInstance is invoked as a static, no-argument
				// method.
				result = getInstance.invoke(null);
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	public static void startNewSession(String accountId, int dispatchPeriod, Context context) {
		if (startNewSession != null) {
			try {
				startNewSession.invoke(getInstance(), accountId, dispatchPeriod, context);
			} catch (Exception e) {
			}
		}
	}
	
	public static void trackPageView(String page) {
		if (trackPageView != null) {
			try {
				trackPageView.invoke(getInstance(), page);
			} catch (Exception e) {
			}
		}
	}
	
	public static void stopSession() {
		if (stopSession != null) {
			try {
				stopSession.invoke(getInstance());
			} catch (Exception e) {
			}
		}
	}
	
}
