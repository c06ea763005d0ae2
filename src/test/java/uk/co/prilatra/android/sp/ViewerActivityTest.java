/*
 * Drives the comic viewer under Robolectric through intents, menu items, corner taps and activity
 * results. Each test checks where the comic view ends up: its screen index, frame, scale or bitmap
 * size. The static helpers are shared with the other activity tests: open builds a viewer and
 * waits for its first load, menu clicks an item and waits again, and assertAt compares index and
 * frame. A load finishes only after real time passes and the main looper runs, so each step that
 * can start one goes through waitFor before anything is asserted. A downloaded comic is imitated
 * by writing a zip of blank PNGs to the file FileManager names as the bundled comic.
 */
package uk.co.prilatra.android.sp;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import net.jalsaria.services.UnlockablesManager;
import net.jalsaria.ui.AbstractComicView;
import net.robotmedia.sp.FileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewerActivityTest {

	static final String RAW = "@raw/sp_01_solo";

	static ViewerActivity open(String src, String extra, boolean wallpaper) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A null src means the downloaded comic, which opens in the landscape viewer. Any named
		// resource opens in the portrait one.
		Class<? extends ViewerActivity> type = src == null ? LandscapeViewerActivity.class : PortraitViewerActivity.class;
		// With wallpaper set, the action button sets the wallpaper, as the wallpaper test shows.
		// Extra names an unlockable that is opened on reaching the last screen.
		Intent intent = new Intent(context, type).putExtra("src", src).putExtra("extra", extra).putExtra("wallpaper", wallpaper);
		ViewerActivity activity = Robolectric.buildActivity(type, intent).setup().get();
		waitFor(activity);
		return activity;
	}

	static AbstractComicView screen(ViewerActivity activity) {
		return (AbstractComicView) activity.findViewById(R.id.screen);
	}

	/**
	 * Polls up to 200 times at 50 ms, about 10 s, idling the main looper each time so work posted
	 * back to it is applied. The test fails if the view is still loading after that.
	 */
	static void waitFor(ViewerActivity activity) throws Exception {
		for (int i = 0; i < 200 && screen(activity).isLoading(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertFalse(screen(activity).isLoading());
	}

	static void menu(ViewerActivity activity, int id) throws Exception {
		// clickMenuItem returns false for an item the activity does not handle, so a wrong id
		// fails here rather than at a later assert.
		assertTrue(shadowOf(activity).clickMenuItem(id));
		waitFor(activity);
	}

	/** The visible items of the menu as the viewer prepares it. */
	static String visible(ViewerActivity activity) {
		// The PopupMenu only supplies an empty Menu for the activity to fill. It is never shown.
		Menu menu = new PopupMenu(activity, screen(activity)).getMenu();
		activity.onCreateOptionsMenu(menu);
		assertTrue(activity.onPrepareOptionsMenu(menu));
		String names = "";
		// Only these five ids are reported, in this order, as their resource entry names separated
		// by single spaces. An empty result is an empty string.
		for (int id : new int[] { R.id.item_navigate, R.id.item_next_screen, R.id.item_browse, R.id.item_music, R.id.item_stop }) {
			names += menu.findItem(id).isVisible() ? activity.getResources().getResourceEntryName(id) + " " : "";
		}
		return names.trim();
	}

	static void assertAt(ViewerActivity activity, int index, int frame) {
		assertEquals(index, screen(activity).getIndex());
		assertEquals(frame, screen(activity).getFrame());
	}

	private static void png(ZipOutputStream zip, String name, int width, int height) throws Exception {
		zip.putNextEntry(new ZipEntry(name));
		// A zero-filled RGB image, since only its size matters to the tests.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", zip);
	}

	@Test
	public void downloadedComicShowsItsImagesInNameOrderDownsampled() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Writes the zip straight to the file the app opens for its bundled comic, with storage
		// reported as mounted.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(FileManager.getBundledComic(RuntimeEnvironment.getApplication())));
		// b.png goes in first, but the 100-wide a.png is shown first, so screens follow name order
		// rather than zip order. notes.txt yields no screen, since the last index is 1.
		png(zip, "b.png", 3200, 100);
		png(zip, "a.png", 100, 60);
		zip.putNextEntry(new ZipEntry("notes.txt"));
		zip.close();
		ViewerActivity activity = open(null, null, false);
		assertEquals(100, screen(activity).getBitmap().getWidth());
		menu(activity, R.id.item_last);
		assertAt(activity, 1, -1);
		// The 3200-wide image comes back 800 wide, a quarter, so it is decoded downsampled, while
		// the 100-wide one keeps its width.
		assertEquals(800, screen(activity).getBitmap().getWidth());
	}

	@Test
	public void rawComicAndDrawableOpenWithTheirMenus() throws Exception {
		ViewerActivity activity = open(RAW, null, false);
		assertEquals(60, screen(activity).getBitmap().getWidth());
		// On the first screen item_next_screen is offered. After one move to the next screen it is
		// no longer visible.
		assertEquals("item_navigate item_next_screen item_browse item_music", visible(activity));
		menu(activity, R.id.item_next_screen);
		assertEquals("item_navigate item_browse item_music", visible(activity));

		// A drawable source opens as a single image, with the action button hidden and only the
		// music item visible.
		activity = open("@drawable/screen001", null, false);
		assertEquals(64, screen(activity).getBitmap().getWidth());
		assertEquals(View.GONE, activity.findViewById(R.id.action_button).getVisibility());
		assertEquals("item_music", visible(activity));
	}

	@Test
	public void menuActionsMoveZoomAndRotate() throws Exception {
		ViewerActivity activity = open(RAW, null, false);
		AbstractComicView screen = screen(activity);
		// The scale as opened. Stepping into frame 0 doubles it on this comic.
		float whole = screen.getScale();
		menu(activity, R.id.item_next);
		// Next first steps through the frames of screen 0 (0, then 1), and previous steps back to
		// -1 without leaving the screen.
		assertAt(activity, 0, 0);
		assertEquals(whole * 2, screen.getScale(), 0.01);
		menu(activity, R.id.item_next);
		assertAt(activity, 0, 1);
		menu(activity, R.id.item_previous);
		menu(activity, R.id.item_previous);
		assertAt(activity, 0, -1);
		menu(activity, R.id.item_next_screen);
		assertAt(activity, 1, -1);
		// On screen 1, next goes straight to screen 2 with frame still -1.
		menu(activity, R.id.item_next);
		assertAt(activity, 2, -1);
		menu(activity, R.id.item_previous_screen);
		assertAt(activity, 1, -1);
		menu(activity, R.id.item_first);
		assertAt(activity, 0, -1);
		menu(activity, R.id.item_last);
		assertAt(activity, 2, -1);

		// Actual size sets scale 1, and each zoom step multiplies or divides it by 1.5: 1 to 1.5,
		// then 1, then 1/1.5, about 0.667.
		menu(activity, R.id.item_actual_size);
		menu(activity, R.id.item_zoom_in);
		assertEquals(1.5, screen.getScale(), 0.01);
		menu(activity, R.id.item_zoom_out);
		menu(activity, R.id.item_zoom_out);
		assertEquals(1 / 1.5, screen.getScale(), 0.01);
		// The expected scales assume the last screen's image is 60 by 90, the width matching the
		// 60 seen on the first screen.
		menu(activity, R.id.item_fit_width);
		assertEquals(screen.getWidth() / 60f, screen.getScale(), 0.01);
		menu(activity, R.id.item_fit_height);
		assertEquals(screen.getHeight() / 90f, screen.getScale(), 0.01);

		// Rotate toggles the requested orientation. From the portrait viewer the first press asks
		// for landscape and the second for portrait.
		menu(activity, R.id.item_rotate);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		menu(activity, R.id.item_rotate);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		// A click on item_zoom itself is not handled.
		assertFalse(shadowOf(activity).clickMenuItem(R.id.item_zoom));
	}

	@Test
	public void eachCornerRunsItsConfiguredAction() throws Exception {
		// Only two corners are configured here, and commit writes them before the viewer reads
		// them on open. The other two keep their defaults, which the asserts show stepping forward
		// to frame 0 and back one screen.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("corner_top_left", "last").putString("corner_bottom_right", "first").commit();
		ViewerActivity activity = open(RAW, null, false);
		activity.findViewById(R.id.corner_top_right).performClick();
		waitFor(activity);
		// Top right from (0, -1) gives (0, 0); top left, set to last, then gives (2, -1).
		assertAt(activity, 0, 0);
		activity.findViewById(R.id.corner_top_left).performClick();
		waitFor(activity);
		assertAt(activity, 2, -1);
		activity.findViewById(R.id.corner_bottom_left).performClick();
		waitFor(activity);
		// Bottom left goes back from screen 2 to 1; bottom right, set to first, returns to (0,
		// -1).
		assertAt(activity, 1, -1);
		activity.findViewById(R.id.corner_bottom_right).performClick();
		waitFor(activity);
		assertAt(activity, 0, -1);
	}

	@Test
	public void reachingTheLastScreenUnlocksTheExtra() throws Exception {
		ViewerActivity activity = open(RAW, "avatars_03", false);
		// Opening the viewer with the extra does not unlock it; only reaching the last screen
		// does.
		assertFalse(UnlockablesManager.isUnlocked(activity, "avatars_03"));
		menu(activity, R.id.item_last);
		assertTrue(UnlockablesManager.isUnlocked(activity, "avatars_03"));
	}

	@Test
	public void asWallpaperTheActionButtonSetsTheWallpaper() throws Exception {
		ViewerActivity activity = open("@drawable/screen000", null, true);
		View button = activity.findViewById(R.id.action_button);
		// With wallpaper true, the action button is shown, unlike the plain drawable case above.
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		WallpaperManager wallpaper = WallpaperManager.getInstance(activity);
		// screen000 is 64 wide, so the system wallpaper holds that image.
		assertEquals(64, shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
	}

	@Test
	public void shareScreenOffersTheImage() throws Exception {
		ViewerActivity activity = open(RAW, null, false);
		menu(activity, R.id.item_share_screen);
		// The chooser starts only some time after the menu click, so poll for it as waitFor does.
		Intent chooser = null;
		for (int i = 0; i < 200 && chooser == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			chooser = shadowOf(activity).getNextStartedActivity();
		}
		// The chooser carries the send intent in EXTRA_INTENT. Its stream must point at a
		// non-empty file.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
	}

	@Test
	public void aPickedSongPlaysAndStopStopsIt() throws Exception {
		ViewerActivity activity = open(RAW, null, false);
		menu(activity, R.id.item_music);
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Registers the song with ShadowMediaPlayer, 60 s long with no preparation delay, so the
		// player can load it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:///song.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// -1 is Activity.RESULT_OK.
		shadowOf(activity).receiveResult(picker, -1, new Intent().setData(Uri.parse("file:///song.mp3")));
		// While a song plays, stop takes the place of music in the menu, and stopping brings music
		// back.
		assertEquals("item_navigate item_next_screen item_browse item_stop", visible(activity));
		menu(activity, R.id.item_stop);
		assertEquals("item_navigate item_next_screen item_browse item_music", visible(activity));
	}

	@Test
	public void aMissingComicAlertsAndFinishes() throws Exception {
		// Storage is mounted but no bundled comic is written, so opening the downloaded comic
		// fails and shows the download-failed alert.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ViewerActivity activity = open(null, null, false);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.dialog_download_failed_text), shadowOf(dialog).getMessage().toString());
		// Confirming the alert finishes the viewer once the main looper has run.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}
}
