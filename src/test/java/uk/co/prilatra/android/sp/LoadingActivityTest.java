/*
 * Tests LoadingActivity's startup: the storage check, the licence check, then either a download
 * prompt or a move to MainActivity. It also holds static helpers that ComicUpdateTest imports:
 * latestAlert, assertAlert, click, waitFor, field, startLicensed and assertStarted. Helpers that
 * read or press dialogs idle the main looper so posted work has run first. setUp gives the device
 * an id before each test.
 */
package uk.co.prilatra.android.sp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import com.android.vending.licensing.LicenseCheckerCallback;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import net.jalsaria.services.UnlockablesManager;
import net.robotmedia.sp.FileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Before
	public void setUp() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
	}

	/**
	 * Idles first so a dialog posted to the main thread is shown; returns null when no dialog has
	 * been shown.
	 */
	static AlertDialog latestAlert() {
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void assertAlert(AlertDialog dialog, int messageID) {
		// Compares the dialog message with the string resource's text.
		assertEquals(RuntimeEnvironment.getApplication().getString(messageID), shadowOf(dialog).getMessage().toString());
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 200 tries 50 ms apart (about 10 s), idling the main looper each round, then fails
		// if the condition still does not hold.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * getDeclaredField sees only fields declared on the object's own class, not inherited ones, so
	 * the name must be declared there.
	 */
	static Object field(Object object, String name) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	/**
	 * Starts on a mounted card and reaches what the licence guards through the activity's own
	 * licence callback (the stand-in checker has refused by then).
	 */
	static LoadingActivity startLicensed() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		((LicenseCheckerCallback) field(activity, "mLicenseCheckerCallback")).allow();
		return activity;
	}

	static void assertStarted(Class<?> expected, android.app.Activity activity) {
		// Consumes the next started intent, so a second call checks the activity started after it.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
	}

	private void assertDiesWith(LoadingActivity activity, int messageID) {
		AlertDialog dialog = latestAlert();
		assertAlert(dialog, messageID);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theLicenceStandInRefusesAndOKFinishes() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// The first dialog shown is the licence progress, already hidden by the time setup
		// returns; the refusal alert follows it.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals(activity.getString(R.string.dialog_license_text), shadowOf(progress).getMessage().toString());
		assertFalse(progress.isShowing());
		assertDiesWith(activity, R.string.dialog_license_failed_text);
	}

	@Test
	public void noCardAlertsAndOKFinishes() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertDiesWith(activity, R.string.dialog_no_sd_text);
	}

	@Test
	public void registersTheSecretsAsUnlockables() {
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Unlocking sketch_01 gives the "Sketch" toast, which shows the activity registered it at
		// startup.
		UnlockablesManager.unlock(activity, "sketch_01");
		assertEquals("Secret unlocked: Sketch!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutAComicAsksToDownloadAndNoFinishes() throws Exception {
		LoadingActivity activity = startLicensed();
		AlertDialog prompt = latestAlert();
		assertAlert(prompt, R.string.dialog_download_text);
		// The negative button declines the download, so the activity finishes without starting
		// anything.
		click(prompt, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void withTheComicGoesToMainAtOnce() throws Exception {
		// An empty bundled comic file is enough for the activity to skip the download prompt.
		FileManager.getBundledComic(RuntimeEnvironment.getApplication()).createNewFile();
		LoadingActivity activity = startLicensed();
		// Idles so the start of MainActivity is recorded before it is checked.
		ShadowLooper.idleMainLooper();
		assertStarted(MainActivity.class, activity);
		assertTrue(activity.isFinishing());
	}
}
