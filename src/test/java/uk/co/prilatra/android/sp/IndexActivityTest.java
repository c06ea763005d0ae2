/*
 * Tests IndexActivity, the list screen built from the XML source named in the "src" extra. rows,
 * text and icon read the laid-out rows; click performs an item click and returns the next started
 * intent, or null when the row starts nothing. The first test walks the index and checks what each
 * kind of row opens. The second checks that locked secrets give only hints, and that unlocking
 * updates an open list in place.
 */
package uk.co.prilatra.android.sp;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.jalsaria.services.UnlockablesManager;
import net.robotmedia.activity.HTMLViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class IndexActivityTest {

	/** Starts the tab's activity with the intent MainActivity gives it. */
	static IndexActivity start(String src) {
		Intent intent = new Intent().putExtra("src", src);
		return Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
	}

	/** The text of each shown row: a header's text or an item's "title/description". */
	static String rows(IndexActivity a) {
		// Idles first so adapter changes, such as those after an unlock, are drawn before rows are
		// read.
		ShadowLooper.idleMainLooper();
		ListView list = a.findViewById(android.R.id.list);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Header rows are plain TextViews shown as "[text]"; item rows give
			// "title/description"; e.g. the index starts "[Comics] Volume 1/The downloaded comic".
			s.append(row instanceof TextView ? "[" + ((TextView) row).getText() + "]"
					: text(row, R.id.item_title) + "/" + text(row, R.id.item_description)).append(" ");
		}
		return s.toString().trim();
	}

	static CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}

	static int icon(IndexActivity a, int position) {
		ListView list = a.findViewById(android.R.id.list);
		ImageView icon = list.getChildAt(position).findViewById(R.id.item_icon);
		// Gives the drawable resource id the icon was created from, to compare with R.drawable
		// ids.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	static Intent click(IndexActivity a, int position) {
		shadowOf((ListView) a.findViewById(android.R.id.list)).performItemClick(position);
		// Consumes the recorded intent, so each click is checked against only the activity it
		// started.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void indexListsSectionsAndEachItemTypeOpensWhatItShould() {
		IndexActivity a = start("@xml/index");
		assertEquals("[Comics] Volume 1/The downloaded comic Solo/A short comic Cover/The cover of Volume 1"
				+ " [Extras] About the comic/How it was made Website/The comic on the web", rows(a));
		assertEquals(R.drawable.sp_01_icon, icon(a, 1));
		// Position 0 is the Comics header, so clicking it starts nothing.
		assertNull(click(a, 0));
		Intent comic = click(a, 1);
		assertEquals(LandscapeViewerActivity.class.getName(), comic.getComponent().getClassName());
		// The downloaded comic row has no "src" extra, unlike the solo row, but it still carries
		// an "extra" value.
		assertFalse(comic.hasExtra("src"));
		assertEquals("wallpaper_02", comic.getStringExtra("extra"));
		Intent solo = click(a, 2);
		assertEquals(PortraitViewerActivity.class.getName(), solo.getComponent().getClassName());
		assertEquals("@raw/sp_01_solo", solo.getStringExtra("src"));
		assertEquals("avatars_03", solo.getStringExtra("extra"));
		// Positions are 0 Comics header, 1 to 3 comic items, 4 Extras header, 5 the article and 6
		// the website link.
		Intent article = click(a, 5);
		assertEquals(HTMLViewerActivity.class.getName(), article.getComponent().getClassName());
		HTMLViewerActivity page = Robolectric.buildActivity(HTMLViewerActivity.class, article).setup().get();
		assertEquals("file:///android_asset/article.htm",
				shadowOf((WebView) page.findViewById(R.id.viewer)).getLastLoadedUrl());
		Intent link = click(a, 6);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.example.com/", link.getDataString());
	}

	@Test
	public void aLockedSecretHintsAndUnlockingShowsAndOpensIt() {
		IndexActivity a = start("@xml/secrets");
		// Each locked row shows "???" as its title and its hint as description.
		assertEquals("[Secrets] ???/Read Volume 1 to the end ???/Read the solo to the end ???/Look at the cover", rows(a));
		assertEquals(R.drawable.unlockable, icon(a, 1));
		// A locked row starts nothing and shows its hint in a toast.
		assertNull(click(a, 1));
		assertEquals("Hint: Read Volume 1 to the end", ShadowToast.getTextOfLatestToast());

		// A second activity on the same source is destroyed before the unlocks; its list must keep
		// the same adapter afterwards.
		ActivityController<IndexActivity> closed = Robolectric.buildActivity(IndexActivity.class,
				new Intent().putExtra("src", "@xml/secrets")).setup();
		ListView list = closed.get().findViewById(android.R.id.list);
		android.widget.ListAdapter adapter = list.getAdapter();
		closed.destroy();
		// With this message and the name Wallpaper, the toast reads "Secret unlocked: Wallpaper!".
		UnlockablesManager.setOnUnlockedMessage(a.getString(R.string.unlocked_message));
		UnlockablesManager.addUnlockable("wallpaper_02", "Wallpaper");
		UnlockablesManager.unlock(a, "avatars_03");
		// wallpaper_02 is unlocked last, so the latest toast is about it.
		UnlockablesManager.unlock(a, "wallpaper_02");
		assertEquals("Secret unlocked: Wallpaper!", ShadowToast.getTextOfLatestToast());
		// Both unlocked rows now show titles while the cover stays locked; wallpaper is position 1
		// and avatars position 2.
		assertEquals("[Secrets] Wallpaper/A wallpaper for your phone Avatars/More avatars for your comments"
				+ " ???/Look at the cover", rows(a));
		assertEquals(R.drawable.sp_wallpaper_02_icon, icon(a, 1));
		assertSame(adapter, list.getAdapter());
		Intent wallpaper = click(a, 1);
		assertEquals(PortraitViewerActivity.class.getName(), wallpaper.getComponent().getClassName());
		assertEquals("@drawable/screen000", wallpaper.getStringExtra("src"));
		assertTrue(wallpaper.getBooleanExtra("wallpaper", false));
		Intent avatars = click(a, 2);
		assertEquals(AvatarsActivity.class.getName(), avatars.getComponent().getClassName());
		assertEquals("avatars_03", avatars.getStringExtra("src"));
	}
}
