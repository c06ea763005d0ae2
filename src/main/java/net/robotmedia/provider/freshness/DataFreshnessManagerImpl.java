/*
 * Records, per URL, when its content was last refreshed, in a private shared-preferences file
 * named after this class, keyed by the URL with the date stored as text. getLastRefreshDateForUrl
 * reads back what updateRefreshDateForUrl wrote. The expiration lapse is only stored and returned,
 * for callers to compare against those dates.
 */
package net.robotmedia.provider.freshness;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import net.robotmedia.utils.DateUtils;

/**
 * Base implementation, storing refresh dates in shared preferences.
 */
public class DataFreshnessManagerImpl implements IDataFreshnessManager {

    private static final String FRESHNESS_NAME = DataFreshnessManagerImpl.class.getName();
    /**
     * Minute precision only: a refresh at 10:15:59 is read back as 10:15:00, so a stored date can
     * be up to a minute early.
     */
    private static final String DATE_FORMAT = "dd/MM/yyyy HH:mm";

    private int expirationLapse;

    public DataFreshnessManagerImpl() {
        // Default lapse is zero.
        this(0);
    }

    public DataFreshnessManagerImpl(int expirationLapse) {
        this.expirationLapse = expirationLapse;
    }

    @Override
    public Date getLastRefreshDateForUrl(Context context, String url) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(FRESHNESS_NAME,
                    Context.MODE_PRIVATE);
            if (settings != null) {
                String dateStr = settings.getString(url, "");
                // The empty default marks a URL that was never refreshed, which returns null.
                if (!"".equals(dateStr)) {
                    return DateUtils.parseDate(dateStr, DATE_FORMAT);
                }
            }
        }
        return null;
    }

    @Override
    public void updateRefreshDateForUrl(Context context, String url) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(FRESHNESS_NAME,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(url, DateUtils.stringFromDate(new Date(), DATE_FORMAT));
            // commit writes synchronously, so a read made right after this call sees the new date.
            editor.commit();
        }
    }

    @Override
    public int getExpirationLapse() {
        return this.expirationLapse;
    }

}
