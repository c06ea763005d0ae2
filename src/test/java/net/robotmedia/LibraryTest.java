/*
 * Robolectric tests for library helpers. Each test builds a small input, runs one class and checks
 * its outputs, often as space-joined strings so that one assert covers several getters. The tests
 * cover feed parsing, template filling in the web view, section positions, cache eviction, the
 * date helpers and URI opening. They are independent; the only field they share is the application
 * context.
 */
package net.robotmedia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ArrayAdapter;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import net.robotmedia.adapter.Section;
import net.robotmedia.adapter.SectionAdapter;
import net.robotmedia.feed.Feed;
import net.robotmedia.feed.FeedItem;
import net.robotmedia.feed.FeedParser;
import net.robotmedia.sp.Utils;
import net.robotmedia.utils.DataCache;
import net.robotmedia.utils.DateUtils;
import net.robotmedia.view.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	/**
	 * The application from Robolectric's runtime, enough for the views and adapters built here.
	 */
	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void feedParserReadsRss() throws Exception {
		// The channel fields, one item using every supported element, and one bare item.
		String rss = "<rss><channel>\n<title>T</title><link>http://l</link><description>D</description><pubDate>P</pubDate>\n"
				+ "<item><guid>g</guid><title>I1</title><dc:creator>C</dc:creator><category domain=\"dom\">cat</category>"
				+ "<enclosure url=\"http://e\" type=\"audio/mpeg\" length=\"12\">e</enclosure>"
				+ "<media:content url=\"http://m\" type=\"image/png\"><media:thumbnail url=\"http://t\"/><media:description>md</media:description></media:content>"
				+ "<extra>x</extra></item>\n<item><title>I2</title></item></channel></rss>";
		Feed feed = FeedParser.parse(new ByteArrayInputStream(rss.getBytes("UTF-8")));
		assertEquals("T http://l D P", feed.getTitle() + " " + feed.getLink() + " " + feed.getDescription() + " " + feed.getPubDate());
		assertEquals(2, feed.getItems().size());
		FeedItem item = feed.getItems().get(0);
		assertEquals("g I1 C", item.getGuid() + " " + item.getTitle() + " " + item.getCreator());
		assertEquals("dom cat", item.getCategories().get(0).getDomain() + " " + item.getCategories().get(0).getText());
		assertEquals("http://e audio/mpeg 12 e", item.getEnclosures().get(0).getUrl() + " " + item.getEnclosures().get(0).getType() + " "
				+ item.getEnclosures().get(0).getLength() + " " + item.getEnclosures().get(0).getText());
		assertEquals("http://m image/png http://t md", item.getMediaContents().get(0).getUrl() + " " + item.getMediaContents().get(0).getType() + " "
				+ item.getMediaContents().get(0).getThumbnailUrl() + " " + item.getMediaContents().get(0).getDescription());
		// An element the parser has no field for lands in the item's commons map under its tag
		// name.
		assertEquals("{extra=x}", item.getCommons().toString());
		assertEquals("I2", feed.getItems().get(1).getTitle());
		// With no category, the list comes back empty rather than null.
		assertTrue(feed.getItems().get(1).getCategories().isEmpty());
		// Empty enclosures stay in their own item, and an empty category is dropped.
		rss = "<rss><channel><title>T</title>\n<item>\n<title>i1</title>\n<enclosure url=\"http://x/a.mp3\" length=\"10\" type=\"audio/mpeg\"/>\n"
				+ "<category domain=\"d\"/>\n</item>\n<item><title>i2</title><enclosure url=\"http://x/b.mp3\" length=\"20\" type=\"audio/mpeg\"/></item></channel></rss>";
		feed = FeedParser.parse(new ByteArrayInputStream(rss.getBytes("UTF-8")));
		item = feed.getItems().get(0);
		// Each self-closing enclosure is counted in the item that contains it, so each item holds
		// exactly one.
		assertEquals(1, item.getEnclosures().size());
		assertEquals("http://x/a.mp3 10", item.getEnclosures().get(0).getUrl() + " " + item.getEnclosures().get(0).getLength());
		assertTrue(item.getCategories().isEmpty());
		item = feed.getItems().get(1);
		assertEquals(1, item.getEnclosures().size());
		assertEquals("http://x/b.mp3 20", item.getEnclosures().get(0).getUrl() + " " + item.getEnclosures().get(0).getLength());
	}

	@Test
	public void webViewFillsTemplate() {
		WebView webView = new WebView(mContext);
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("title", "A");
		values.put("price", "$5");
		values.put("none", null);
		// Only ${rm_...} placeholders are filled: rm_title twice, rm_price with its dollar sign
		// kept as written, rm_none with nothing because its value is null. ${other} is left as it
		// stands.
		webView.loadData("<b>${rm_title}</b> ${rm_title} ${rm_price}${rm_none} ${other}", "text/html", "UTF-8", values);
		// The shadow records the data the view was last asked to load, so the filled HTML can be
		// checked without rendering it.
		assertEquals("<b>A</b> A $5 ${other}", shadowOf(webView).getLastLoadData().data);
	}

	@Test
	public void sectionAdapterPositions() {
		// Headers start off, so positions index just the five items, and getItem(5), past the end,
		// gives null.
		SectionAdapter adapter = new SectionAdapter(mContext, 0, 0, 0);
		Section<?> a = new Section<ArrayAdapter<String>>("A", new ArrayAdapter<String>(mContext, 0, Arrays.asList("a1", "a2")));
		adapter.addSection(a);
		adapter.addSection(new Section<ArrayAdapter<String>>("B", new ArrayAdapter<String>(mContext, 0, Arrays.asList("b1", "b2", "b3"))));
		assertEquals(5, adapter.getCount());
		assertEquals("b1", adapter.getItem(2));
		assertNull(adapter.getItem(5));
		assertEquals(3, adapter.getItemRealPosition(3));
		assertTrue(adapter.isEnabled(0));
		// Turning headers on adds one row per section: 5 items plus 2 headers make 7, and each
		// item moves down one row for each header before it.
		adapter.setSectionHeaderEnabled(true);
		assertEquals(7, adapter.getCount());
		assertEquals(a, adapter.getItem(0));
		assertEquals("a2", adapter.getItem(2));
		assertEquals("B", ((Section<?>) adapter.getItem(3)).getCaption());
		assertEquals("b2", adapter.getItem(5));
		// Position 5 is b2, and taking away the two headers before it gives real position 3, the
		// same as b2 with headers off.
		assertEquals(3, adapter.getItemRealPosition(5));
		// Header rows are disabled, so they can't be selected; item rows stay enabled.
		assertFalse(adapter.isEnabled(3));
		assertTrue(adapter.isEnabled(4));
	}

	@Test
	public void dataCacheEvictsLeastRecentlyUsed() {
		// Capacity two. Reading a makes it more recent than b, so adding c evicts b. Putting a
		// again refreshes it, so adding d evicts c.
		DataCache<String, Integer> cache = new DataCache<String, Integer>(2);
		cache.put("a", 1);
		cache.put("b", 2);
		assertEquals(Integer.valueOf(1), cache.get("a"));
		cache.put("c", 3);
		assertNull(cache.get("b"));
		cache.put("a", 4);
		cache.put("d", 5);
		assertNull(cache.get("c"));
		assertEquals(Integer.valueOf(4), cache.get("a"));
		assertEquals(Integer.valueOf(5), cache.get("d"));
	}

	@Test
	public void dateUtilsParseAndCompareDays() {
		assertEquals(1055217600000L, DateUtils.parseRSSDate("Tue, 10 Jun 2003 04:00:00 GMT").getTime());
		// Text that is not an RSS date gives null rather than an exception.
		assertNull(DateUtils.parseRSSDate("yesterday"));
		Calendar late = Calendar.getInstance(), early = Calendar.getInstance(), next = Calendar.getInstance();
		late.setTime(DateUtils.parseDate("10/06/2003 23:59", "dd/MM/yyyy HH:mm"));
		early.setTime(DateUtils.parseDate("10/06/2003 00:01", "dd/MM/yyyy HH:mm"));
		next.setTime(DateUtils.parseDate("01/01/2004 00:00", "dd/MM/yyyy HH:mm"));
		// The clock is ignored: the first and last minutes of one day compare equal, and the later
		// day compares greater in either argument order.
		assertEquals(0, DateUtils.compareSansTime(late, early));
		assertTrue(DateUtils.compareSansTime(late, next) < 0);
		assertTrue(DateUtils.compareSansTime(next, early) > 0);
		// getDateSansTime keeps the day and sets the time to midnight.
		assertEquals("10/06/2003 00:00", DateUtils.stringFromDate(DateUtils.getDateSansTime(late), "dd/MM/yyyy HH:mm"));
	}

	@Test
	public void openURIStartsOnlyAURIThatAnAppHandles() {
		// setup takes the activity through create, start and resume, so it can start other
		// activities.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Utils.openURI(activity, "http://www.example.com/");
		// Nothing can handle the view intent yet, so openURI starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com/"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// A handler registered for the same action and data makes the intent resolvable, and the
		// second call then starts an activity with that URI.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
		Utils.openURI(activity, "http://www.example.com/");
		assertEquals(view.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}
}
