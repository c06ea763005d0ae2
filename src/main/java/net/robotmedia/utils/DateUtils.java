package net.robotmedia.utils;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Provides utility methods to parse and create dates from {@link String}s. 
 */
public class DateUtils {
	
	private static final String TAG = "DateUtils";
	private static final String RSS_DATE_PATTERN = "EEE, dd MMM yyyy HH:mm:ss z";
	/**
	 * Shared instance fixed to Locale.US, so English day and month names parse whatever the device
	 * locale is.
	 */
	private static final DateFormat RSS_DATE_FORMAT = new SimpleDateFormat(RSS_DATE_PATTERN, Locale.US);
	
	private static class TimeIgnoringComparator implements Comparator<Calendar>	{		
		@Override
		public int compare(Calendar c1, Calendar c2) {
			// Compares year, then month, then day. Only the sign of the result carries meaning,
			// not its size.
			if (c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR)) return c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
			if (c1.get(Calendar.MONTH) != c2.get(Calendar.MONTH)) return c1.get(Calendar.MONTH) - c2.get(Calendar.MONTH);
			return c1.get(Calendar.DAY_OF_MONTH) - c2.get(Calendar.DAY_OF_MONTH);			
		}		
	}
	
	/**
	 * Returns a {@link Date} from a {@link String} with a given format.
	 * 
	 * @param pattern
	 * @return The parsed date or null if there was a failure.
	 */
	public static Date parseDate(String dateString, String pattern) {
		Date dateOut = null;
		if(dateString != null) {
			try {
				// Uses the device's default locale, unlike the RSS parser.
				DateFormat dF = new SimpleDateFormat(pattern);
				dateOut = dF.parse(dateString);
			} catch (ParseException pe) {
				// Parse failures are logged and reported as a null return, never thrown.
				Log.e(TAG, pe.getMessage(), pe);
			}
		}
		
		return dateOut;
	}
	
	/**
	 * Returns a Date from a string with an RSS Date format.
	 * 
	 * @return The parsed Date or null if there was a failure.
	 */
	public static Date parseRSSDate(String dateString) {
		Date dateOut = null;
		if(dateString != null) {
			try {
				dateOut = RSS_DATE_FORMAT.parse(dateString);
			} catch (ParseException pe) {
				Log.e(TAG, pe.getMessage(), pe);
			}
		}
		
		return dateOut;
	}
	
	/**
	 * Returns a string with a given format from a date.
	 * 
	 * @param pattern
	 * @return The formatted string or null if there was a failure.
	 */
	public static String stringFromDate(Date d, String pattern) {
		String stringOut = null;
		if(d != null) {
			// Formats with the default locale, so day and month names follow the device language.
			SimpleDateFormat dF = new SimpleDateFormat(pattern);
			stringOut = dF.format(d);
		}
		
		return stringOut;
	}
	
	/**
	 * Returns a string with the RSS date format from a Date
	 * @return The formatted string or null if there was a failure.
	 */
	public static String rssDateFormat(Date pubDate) {
		return stringFromDate(pubDate, RSS_DATE_PATTERN);
	}
	
	/**
	 * Compares two dates without looking at time values. This means a date would equals any other date
	 * on the same day.
	 *  
	 * @param c1
	 * @param c2
	 * @return	0	if they date parts are the same <br />
	 * 			< 0	if c1 is before c2 <br />
	 * 			> 0	if c1 is after c2
	 */
	public static int compareSansTime(Calendar c1, Calendar c2) {
		// The comparator holds no state, so a new one per call behaves the same as a shared one.
		return new DateUtils.TimeIgnoringComparator().compare(c1, c2);
	}
	
	/**
	 * Return a {@link Date} with the date values but zero time values.
	 * 
	 * @param c
	 * @return
	 */
	public static Date getDateSansTime(Calendar c) {
		// This Date constructor counts years from 1900 and gives midnight in the default time
		// zone. For example, 2012 is passed as 112. Calendar months are 0-based, as Date expects.
		return new Date(c.get(Calendar.YEAR) - 1900, c.get(Calendar.MONTH), c.get(Calendar.DATE));
	}
}
