package net.robotmedia.provider.freshness;

import android.content.Context;

import java.util.Date;

/**
 * Keeps when the data of each URL was last refreshed, and how long it stays fresh.
 */
public interface IDataFreshnessManager {

	public Date getLastRefreshDateForUrl(Context context, String url);

	public void updateRefreshDateForUrl(Context context, String url);

	public int getExpirationLapse();
}
