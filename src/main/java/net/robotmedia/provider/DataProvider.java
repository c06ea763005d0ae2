/*
 * An AsyncTask base that fetches a URL by HTTP GET in the background, passes the stream to a
 * subclass's process, and delivers the result to listeners on the main thread. With caching on,
 * cached data is delivered first, and a download follows only if the network is reachable and the
 * local copy is judged out of date. With caching off, the cache is only a fallback. Each positive
 * Content-Length is saved in private SharedPreferences keyed by URL, and getContentLength reads it
 * back.
 */
package net.robotmedia.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.robotmedia.provider.freshness.IDataFreshnessManager;
import net.robotmedia.services.ReachabilityManager;
import net.robotmedia.utils.FileUtils;

public abstract class DataProvider<T> extends AsyncTask<Void, Integer, T>
{
	protected static final int IO_BUFFER_SIZE = 4 * 1024;
	protected static final int TIMEOUT = 10000;
	
	protected static final String CONFIG_URL_CONTENT_LENGTH = "ARADataProvider.url.contentLength";

	private boolean cacheDisabled;
	private HttpURLConnection connection;
	private int downloadAttempts;
	private IDataFreshnessManager freshnessManager;
	private boolean onlyCheckNewDataAvailable;
	private OnProviderFinishedListener providerListener;
	private String url;

	/**
	 * Passed to listeners as fromCache in onPostExecute, and cleared only when downloadData
	 * reaches its end.
	 */
	private boolean didGetFromCache = true;
	private Handler handler = new Handler(Looper.getMainLooper());
	private int timeout = TIMEOUT;
	/**
	 * With the default of 1, a failed download is not retried.
	 */
	private int maxDownloadAttemts = 1;

	private List<OnDataReadyListener<T>> dataReadyListeners = new ArrayList<OnDataReadyListener<T>>();
	private List<OnNewDataAvailableListener> newDataAvailableListeners = new ArrayList<OnNewDataAvailableListener>();
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public DataProvider() {
		preferences = getContext().getSharedPreferences(CONFIG_URL_CONTENT_LENGTH, Context.MODE_PRIVATE);
		editor = preferences.edit();
		ReachabilityManager.checkAvailability(getContext());
	}

	public void addDataReadyListener(OnDataReadyListener<T> dataReadyListener) {
		if (!dataReadyListeners.contains(dataReadyListener)) {
			dataReadyListeners.add(dataReadyListener);
		}
	}
	
	public void addNewDataAvailableListener(OnNewDataAvailableListener newDataAvailableListener) {
		if (!newDataAvailableListeners.contains(newDataAvailableListener)) {
			newDataAvailableListeners.add(newDataAvailableListener);
		}
	}
	
	/**
	 * Runs only the check on a new thread. downloadData notifies new-data listeners on that thread
	 * if local data is out of date, then disconnects without reading the body.
	 */
	public void checkNewDataAvailable() {
		onlyCheckNewDataAvailable = true;
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadData();
			}
		}).start();
	}

	/**
	 * Providers are equal when they have the same class and equal URLs, with two nulls counting as
	 * equal, and hashCode follows the same rule.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) return true;
		if (object == null || getClass() != object.getClass()) return false;

		DataProvider<?> that = (DataProvider<?>) object;
		if (url == null) {
			if (that.url != null) {
				return false;
			}
		} else if (!url.equals(that.url)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		return url == null ? 0 : url.hashCode();
	}
	
	public long getContentLength() {
		return preferences.getLong(getUrl(), -1);
	}

	public List<OnDataReadyListener<T>> getDataReadyListeners() {
		return dataReadyListeners;
	}

	public IDataFreshnessManager getFreshnessManager() {
		return freshnessManager;
	}
	
	public int getMaxDownloadAttemts() {
		return maxDownloadAttemts;
	}

	public OnProviderFinishedListener getProviderListener() {
		return providerListener;
	}
	
	public int getTimeout() {
		return timeout;
	}

	public String getUrl() {
		return url;
	}

	public boolean isCacheDisabled() {
		return cacheDisabled;
	}

	public void removeDataReadyListener(OnDataReadyListener<T> dataReadyListener) {
		if (dataReadyListeners.contains(dataReadyListener)) {
			dataReadyListeners.remove(dataReadyListener);
		}
	}
	
	public void removeNewDataAvailableListener(OnNewDataAvailableListener newDataAvailableListener) {
		if (newDataAvailableListeners.contains(newDataAvailableListener)) {
			newDataAvailableListeners.remove(newDataAvailableListener);
		}
	}

	public void setCacheDisabled(boolean cacheDisabled) {
		this.cacheDisabled = cacheDisabled;
	}

	public void setFreshnessManager(IDataFreshnessManager freshnessManager) {
		this.freshnessManager = freshnessManager;
	}
	
	public void setMaxDownloadAttemts(int maxDownloadAttemts) {
		this.maxDownloadAttemts = maxDownloadAttemts;
	}

	public void setProviderListener(OnProviderFinishedListener listener) {
		providerListener = listener;
	}
	
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	@Override
	protected T doInBackground(Void... params) {
		T data = null;

		// With no URL nothing is fetched and null is returned, but the provider listener is still
		// called.
		if (!TextUtils.isEmpty(getUrl())) {
			if (!isCacheDisabled()) {
				final T d = getFromCache();

				// Cached data goes to listeners at once on the main thread, and onPostExecute
				// still delivers the final result later.
				if (d != null) {
					// Notify listeners about cached data.
					handler.post(new Runnable() {
						public void run() {
							notifyListeners(d, true);
						}
					});
				}

				if (ReachabilityManager.isNetworkAvailable()) {
					// Download new data.
					InputStream is = downloadData();
					// A null stream means no download was needed or the download failed, so data
					// stays null.
					if (is != null) {
						// Data has been downloaded.
						data = process(is);
						if (validateData(data)) {
							if (freshnessManager != null) {
								freshnessManager.updateRefreshDateForUrl(getContext(), getUrl());
							}

							storeOnCache(data);
						} else {
							data = null;
						}

						FileUtils.close(is);
					}
				}
			} else {
				// With caching disabled the cache is still read, but only when offline or when
				// downloadData returns null.
				if (!ReachabilityManager.isNetworkAvailable()) {
					data = getFromCache();				
				} else {
					// Download new data.
					final InputStream is = downloadData();
					if (is != null) {
						// Data has been downloaded.
						data = process(is);
						if (validateData(data)) {
							if (freshnessManager != null) {
								freshnessManager.updateRefreshDateForUrl(getContext(), getUrl());
							}

							storeOnCache(data);
						} else {
							data = null;
						}

						FileUtils.close(is);
					} else {
						data = getFromCache();
					}
				}
			}
		} 

		if (providerListener != null) {
			providerListener.providerFinished(this);
		}

		return data;
	}


	protected abstract T getFromCache();
	
	protected abstract Context getContext();
	
	protected abstract void storeOnCache(T data);

	protected abstract T process(InputStream is);
	
	// Methods
	protected URLConnection getConnection() {
		return connection;
	}

	protected boolean validateData(T data) {
		return true;
	}

	/**
	 * Returns a buffered body stream only when local data is out of date and this run is not
	 * check-only, and otherwise disconnects and returns null. After an exception it calls itself
	 * again while downloadAttempts is below maxDownloadAttemts, so a maximum of 3 allows three
	 * tries per execution.
	 */
	private InputStream downloadData() {
		downloadAttempts++;
		InputStream is = null;

		try {
			URL url = new URL(getUrl());
			connection = (HttpURLConnection) url.openConnection();

			connection.setDoInput(true);
			if (timeout > 0) {
				connection.setReadTimeout(timeout);
			}
			connection.setRequestMethod("GET");

			// An unknown length of -1 is not saved, so the previous value is kept.
			if (connection.getContentLength() > 0) {
				// Store new length.
				editor.putLong(getUrl(), connection.getContentLength());
				editor.commit();
			}

			// Both early returns skip the reset of didGetFromCache below, so listeners are told
			// the result came from cache.
			if (!isLocalDataOutOfDate(connection)) {
				connection.disconnect();
				return null;
			}

			notifyNewDataAvailableListeners();

			if(onlyCheckNewDataAvailable) {
				connection.disconnect();
				return null;
			}

			is = new BufferedInputStream(connection.getInputStream(), IO_BUFFER_SIZE);
		} catch (Exception e) {
			e.printStackTrace();

			// Attempt to download again.
			if (downloadAttempts < maxDownloadAttemts) {
				is = downloadData();
			}
		}

		didGetFromCache = false;
		return is;
	}

	/**
	 * Local data counts as current only when a freshness manager is set, caching is on, the server
	 * sends Last-Modified, a valid cached copy exists and a refresh date is recorded. The server
	 * time must also be at most the expiration lapse after that date, in milliseconds: a recorded
	 * 1000000, a Last-Modified of 1300000 and a lapse of 500000 give 300000, so nothing is
	 * downloaded.
	 */
	private boolean isLocalDataOutOfDate(HttpURLConnection connection) {
		boolean isOutOfDate = true;

		if (freshnessManager != null && !isCacheDisabled()) {
			if (connection.getLastModified() != 0 && getFromCache() != null && validateData(getFromCache())) {
				Date currentDataDate = new Date(connection.getLastModified());
				Date lastDate = freshnessManager.getLastRefreshDateForUrl(getContext(), getUrl());

				if (lastDate != null) {
					long deltaTime = currentDataDate.getTime() - lastDate.getTime();
					if (deltaTime <= freshnessManager.getExpirationLapse()) {
						isOutOfDate = false;
					}
				}
			}
		}

		return isOutOfDate;
	}

	private void notifyListeners(T data, boolean didGetFromCache) {
		for (OnDataReadyListener<T> dataReadyListener : dataReadyListeners) {
			dataReadyListener.dataReady(data, getUrl(), didGetFromCache);
		}
	}
	
	private void notifyNewDataAvailableListeners() {
		for (OnNewDataAvailableListener newDataAvailableListener : newDataAvailableListeners) {
			newDataAvailableListener.newDataAvailable(url);
		}
	}

	// AsyncTask
	@Override
	protected void onPostExecute(T data) {
		notifyListeners(data, didGetFromCache);
	}

	@Override
	protected void onPreExecute() {
		// Resets the retry counter before each execution.
		downloadAttempts = 0;
	}
	

	// Callbacks
	public static interface OnDataReadyListener<T> {
		/**
		 * Called when the data has been processed.
		 *
		 * @param data Processed data.
		 * @param url Data url.
		 * @param fromCache Whether this data was obtained from cache.
		 */
		public void dataReady(T data, String url, boolean fromCache);
	}
	
	public static interface OnNewDataAvailableListener {
		public void newDataAvailable(String url);
	}

	public static interface OnProviderFinishedListener {
		/**
		 * Called when this provider finishes.
		 */
		public void providerFinished(DataProvider<?> provider);
	}
}
