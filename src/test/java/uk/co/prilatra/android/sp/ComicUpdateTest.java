/*
 * Tests the comic download and update flow against a local ComicAppServer that serves a temp
 * directory holding one small comic file with a fixed last-modified time. setUp writes that file,
 * starts the server and puts its host in the comicapp.host system property before any activity is
 * built, so the app's requests reach it; tearDown stops the server after each test. Dialog,
 * polling, reflection and licence helpers come from LoadingActivityTest. checkUpdate stores a
 * last-modified time in Preferences, starts MainActivity and waits for its update task to finish
 * before it reads the latest alert.
 */
package uk.co.prilatra.android.sp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.Preference;

import comicapp.ComicAppServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

import net.jalsaria.common.FileUtils;
import net.robotmedia.sp.FileManager;
import net.robotmedia.sp.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.prilatra.android.sp.LoadingActivityTest.*;

/**
 * Downloads and update checks of the comic against the stand-in storage.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicUpdateTest {

	/**
	 * Fixed last-modified time in milliseconds given to the served file; assertDownloaded treats a
	 * download as complete once the stored preference equals it.
	 */
	private static final long MODIFIED = 1262304000000L;
	private static final byte[] COMIC = "a comic".getBytes();

	private Context mContext = RuntimeEnvironment.getApplication();
	private ComicAppServer mServer;
	private File mComic;

	@Before
	public void setUp() throws Exception {
		File dir = Files.createTempDirectory("storage").toFile();
		// The file is served as scottpilgrim/comic.acv below the temp directory; the
		// failed-download test asks for a missing file under the same folder.
		File file = new File(dir, "scottpilgrim/comic.acv");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), COMIC);
		// The time is set after the write, because writing the bytes would otherwise reset it.
		file.setLastModified(MODIFIED);
		mServer = new ComicAppServer(0, dir);
		mServer.start();
		System.setProperty("comicapp.host", mServer.getHost());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// mComic is where the app keeps the downloaded comic; tests compare its bytes with COMIC
		// or check that it is gone.
		mComic = FileManager.getBundledComic(mContext);
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	private void assertDownloaded() throws Exception {
		// Polls first so the download can finish before the bytes are read; then compares the
		// whole file with COMIC.
		waitFor(() -> Preferences.getComicLastModified(mContext).getTime() == MODIFIED);
		assertTrue(Arrays.equals(COMIC, Files.readAllBytes(mComic.toPath())));
	}

	@Test
	public void yesDownloadsTheComicThenMainStarts() throws Exception {
		LoadingActivity activity = startLicensed();
		click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertStarted(MainActivity.class, activity);
		assertDownloaded();
	}

	@Test
	public void aFailedDownloadAlertsAndFinishes() throws Exception {
		// A direct download of a missing path must report false; stopping the server next makes
		// the app's own download fail as well.
		assertFalse(FileUtils.download(mServer.getHost() + "/scottpilgrim/missing.acv", mComic, null));
		mServer.stop();
		LoadingActivity activity = startLicensed();
		click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		// Polls until the dialog that replaced the download prompt is showing, which must be the
		// failure alert.
		waitFor(() -> ShadowAlertDialog.getLatestDialog().isShowing());
		AlertDialog alert = latestAlert();
		assertAlert(alert, R.string.dialog_download_failed_text);
		click(alert, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// A failed download must leave no partial comic behind.
		assertFalse(mComic.exists());
	}

	private AlertDialog checkUpdate(long stored) throws Exception {
		Preferences.setComicLastModified(mContext, new Date(stored));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Reads the private task by reflection; waiting for FINISHED ensures any prompt exists
		// before latestAlert looks for it.
		AsyncTask<?, ?, ?> task = (AsyncTask<?, ?, ?>) field(activity, "mCheckUpdateTask");
		waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		return latestAlert();
	}

	@Test
	public void aNewerComicIsOfferedAndYesDownloadsIt() throws Exception {
		// The stored time is 1000 ms older than the served one, so the comic counts as newer and
		// the update prompt appears.
		AlertDialog prompt = checkUpdate(MODIFIED - 1000);
		assertAlert(prompt, R.string.dialog_update_text);
		click(prompt, DialogInterface.BUTTON_POSITIVE);
		assertDownloaded();
	}

	@Test
	public void aComicNotNewerIsNotOffered() throws Exception {
		// Equal times mean nothing newer, so no dialog is shown and latestAlert returns null.
		assertNull(checkUpdate(MODIFIED));
	}

	@Test
	public void redownloadDeletesTheComicAndRestarts() throws Exception {
		// An empty file is enough for the deletion to be observed.
		mComic.createNewFile();
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Preference redownload = activity.findPreference("redownload");
		redownload.performClick(activity.getPreferenceScreen());
		assertFalse(mComic.exists());
		assertStarted(LoadingActivity.class, activity);
		assertTrue(activity.isFinishing());
	}
}
