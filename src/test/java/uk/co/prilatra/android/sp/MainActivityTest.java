/*
 * Tests MainActivity's tabs, title images, tapped background animation and options menu. setUp
 * mounts storage and points comicapp.host at a loopback port with no server, so the update check
 * the activity starts finds nothing. select fills a PopupMenu's empty menu through
 * onCreateOptionsMenu and sends the item to onOptionsItemSelected; chosen checks a chooser intent
 * and returns the intent it wraps.
 */
package uk.co.prilatra.android.sp;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TabHost;

import java.io.File;
import java.io.FileInputStream;

import net.robotmedia.activity.HTMLViewerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.prilatra.android.sp.LoadingActivityTest.waitFor;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		// No stand-in listens here: the update check finds nothing.
		System.setProperty("comicapp.host", "http://127.0.0.1:1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private int titleImage(MainActivity activity) {
		ImageView title = (ImageView) activity.findViewById(R.id.img_title);
		// Resource id the title image's drawable was created from.
		return shadowOf(title.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Selects an item of the options menu that the activity inflates.
	 */
	private void select(MainActivity activity, int id) {
		Menu menu = new PopupMenu(activity, null).getMenu();
		activity.onCreateOptionsMenu(menu);
		// The activity must report the item as handled.
		assertTrue(activity.onOptionsItemSelected(menu.findItem(id)));
	}

	private Intent chosen(MainActivity activity, String title) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The intent wrapped by the chooser, which the tests inspect for type and extras.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void fourTabsEachWithItsTitleImage() {
		MainActivity activity = start();
		TabHost tabs = activity.getTabHost();
		// Both arrays are indexed by tab position: index, secrets, comments, settings.
		int[] labels = { R.string.title_index, R.string.title_secrets, R.string.title_comments, R.string.title_settings };
		int[] titles = { R.drawable.logo, R.drawable.secrets_title, R.drawable.comments_title, R.drawable.settings_title };
		for (int i = 3; i >= 0; i--) {
			tabs.setCurrentTab(i);
			ShadowTabSpec spec = shadowOf(shadowOf(tabs).getCurrentTabSpec());
			assertEquals(activity.getString(labels[i]), spec.getIndicatorLabel());
			assertTrue(spec.getIndicatorIcon() instanceof StateListDrawable);
			assertEquals(titles[i], titleImage(activity));
		}
	}

	@Test
	public void theLastTabComesBack() {
		// Choosing the comments tab in one activity and then starting a new one shows the last tab
		// is restored, along with its title image.
		start().getTabHost().setCurrentTabByTag("comments");
		MainActivity activity = start();
		assertEquals("comments", activity.getTabHost().getCurrentTabTag());
		assertEquals(R.drawable.comments_title, titleImage(activity));
	}

	@Test
	public void aTapStartsAndStopsTheBackground() {
		ImageView background = (ImageView) start().findViewById(R.id.img_background);
		AnimationDrawable animation = (AnimationDrawable) background.getBackground();
		// The starting state is read rather than assumed; each tap must flip it and a second tap
		// must restore it.
		boolean running = animation.isRunning();
		background.performClick();
		assertEquals(!running, animation.isRunning());
		background.performClick();
		assertEquals(running, animation.isRunning());
	}

	@Test
	public void aboutAndHelpOpenTheirPages() {
		MainActivity activity = start();
		int[] items = { R.id.item_info, R.id.item_help };
		String[] pages = { "about.htm", "help.htm" };
		for (int i = 0; i < 2; i++) {
			select(activity, items[i]);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(HTMLViewerActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals("file:///android_asset/" + pages[i], intent.getStringExtra("src"));
		}
	}

	@Test
	public void shareAppOffersTheChooser() {
		MainActivity activity = start();
		select(activity, R.id.item_share_app);
		Intent share = chosen(activity, activity.getString(R.string.item_share_app_title));
		assertEquals("text/plain", share.getType());
		assertEquals(activity.getString(R.string.share_app_message), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareScreenWritesTheJpegAndOffersIt() throws Exception {
		MainActivity activity = start();
		select(activity, R.id.item_share_screen);
		// The screenshot is written before the chooser starts, so this polls with peek, which
		// leaves the intent for chosen to consume.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent share = chosen(activity, activity.getString(R.string.item_share_title));
		assertEquals("image/jpeg", share.getType());
		assertEquals(activity.getString(R.string.share_screen_title), share.getStringExtra(Intent.EXTRA_SUBJECT));
		File file = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// Expected path of the shared image below external storage.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "ScottPilgrim/.temp/Scott Pilgrim.jpg"), file);
		FileInputStream in = new FileInputStream(file);
		// 0xFF 0xD8 is the JPEG start-of-image marker, showing the file really is a JPEG.
		assertEquals(0xFF, in.read());
		assertEquals(0xD8, in.read());
		in.close();
	}
}
