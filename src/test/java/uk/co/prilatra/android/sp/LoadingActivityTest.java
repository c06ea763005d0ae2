package uk.co.prilatra.android.sp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Before
	public void setUp() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
	}

	private void assertDiesWith(LoadingActivity activity, int messageID) {
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(messageID), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theLicenceStandInRefusesAndOKFinishes() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertDiesWith(activity, R.string.dialog_license_failed_text);
	}

	@Test
	public void noCardAlertsAndOKFinishes() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertDiesWith(activity, R.string.dialog_no_sd_text);
	}
}
