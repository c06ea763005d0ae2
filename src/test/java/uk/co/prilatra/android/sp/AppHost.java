package uk.co.prilatra.android.sp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host: starts it as its launcher intent does, on a device with the card mounted and a
 * device id, and prints what the screen then shows. Run it with "mvn -q test -Dtest=AppHost".
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void start() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device");
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowAlertDialog.getLatestDialog();
		System.out.println("Started " + launcher.getComponent().getShortClassName());
		if (dialog != null && dialog.isShowing()) {
			ShadowAlertDialog alert = shadowOf((android.app.AlertDialog) dialog);
			System.out.println("Dialog: " + alert.getTitle());
			System.out.println(alert.getMessage());
		} else {
			System.out.println("Screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
		}
	}
}
