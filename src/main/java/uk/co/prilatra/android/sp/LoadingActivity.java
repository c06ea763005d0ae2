/*
 * Runs the splash-screen startup that must be passed before MainActivity opens. onCreate first
 * requires mounted external storage. It then either checks the license through LicenseChecker,
 * shows a notice when isReview() is true, or, with asset downloads disabled, shows a preview
 * notice and moves on. Past these gates, downloadAssets offers to fetch the bundled comic if its
 * file is missing, and an existing file or a successful download reaches finishLoading. Storage,
 * license and download failures end in AlertUtils.die.
 */
package uk.co.prilatra.android.sp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;

import java.io.File;
import java.util.Collection;

import net.jalsaria.activity.AbstractTrackingActivity;
import net.jalsaria.common.Resources;
import net.jalsaria.services.UnlockablesManager;
import net.robotmedia.sp.DownloadComicTask;
import net.robotmedia.sp.FileManager;
import net.robotmedia.sp.model.Index;
import net.robotmedia.sp.model.Item;
import net.robotmedia.utils.AlertUtils;

public class LoadingActivity extends AbstractTrackingActivity implements
		DownloadComicTask.UpdateComicFinishTarget {
	
	protected DownloadComicTask mDownloadTask;
	private LicenseChecker mChecker;
	private LicenseCheckerCallback mLicenseCheckerCallback;
	/**
	 * Created in onCreate on the main thread so license callbacks can post their UI work back to
	 * that thread.
	 */
	private Handler mHandler;
	private ProgressDialog mLicenseProgress;
	
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	// Salt for the LVL obfuscator
	private static final byte[] SALT = new byte[20];
	
	/**
	 * If the bundled comic is missing, ask whether to download it; otherwise finish loading.
	 */
	private void downloadAssets() {
		File file = FileManager.getBundledComic(this);
		if (!file.exists()) {
			// Declining finishes this activity without opening MainActivity; accepting starts the
			// download, whose result arrives in onUpdateComicFinished.
			AlertUtils.showYesNoAlert(this, true,
					R.string.dialog_download_title, R.string.dialog_download_text, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startDownloadComicTask();
						} },
						new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});
		} else {
			finishLoading();
		}
	}

	private void finishLoading() {
		// finish() only marks the activity to close, so startActivity on the next line still runs
		// and MainActivity replaces the splash screen.
		finish();
		startActivity(new Intent(this, MainActivity.class));
	}
	
	protected void initializeWithResources() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		
		UnlockablesManager.setOnUnlockedMessage(getString(R.string.unlocked_message));
		
		// *** initialize unlockables
		try {
			// Each item of the secrets index marked unlockable is registered by id and title; if
			// loading or parsing throws, the error is printed and startup continues with whatever
			// was registered before it.
			Index index = Index.loadIndex(this, getResources().getIdentifier("secrets", "xml", getPackageName()));
			Collection<Item> items = index.getItems();
			for (Item item : items) {
				if (item.unlockable) {
					UnlockablesManager.addUnlockable(item.id, item.title);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private boolean isDownloadAssets() {
		boolean result;
		// A zero id means no such resource, so downloads default to on; otherwise "true" in any
		// letter case gives true and any other text, such as "yes", gives false.
		int resid = Resources.getDownloadAssets(this);
		if (resid != 0)
			result = Boolean.parseBoolean(getString(resid));
		else
			result = true;
		return result;
	}
	
	private boolean isReview() {
		boolean result = false;
		// Looked up by name at run time, so a build lacking this string resource gets false.
		int resid = getResources().getIdentifier("review", "string", getPackageName());
		if (resid != 0) {
			result = Boolean.parseBoolean(getString(resid));
		}
		return result;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mHandler = new Handler();

		// If SD card cannot be read, show an alert and die
		String state = Environment.getExternalStorageState();
		// Without mounted external storage, none of the branches below run.
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			AlertUtils.die(this, R.string.oops, R.string.dialog_no_sd_text);
		} else if (isDownloadAssets()) {
			// Review builds show a notice instead of checking the license
			if (isReview()) {
				AlertUtils.showSimpleAlert(this, true, R.string.dialog_review_title, R.string.dialog_review_text,
						new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog, int which) {
								downloadAssets();
							} });
			} else {
				mLicenseProgress = ProgressDialog.show(this, "", getString(R.string.dialog_license_text), true);
				String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				mLicenseCheckerCallback = new MyLicenseCheckerCallback();
				// The policy stores license responses encrypted under a key built from SALT, the
				// package name and ANDROID_ID, tying stored results to this app and device.
				mChecker = new LicenseChecker(this, new ServerManagedPolicy(this, new AESObfuscator(SALT, getPackageName(), deviceId)), BASE64_PUBLIC_KEY);
				mChecker.checkAccess(mLicenseCheckerCallback);
			}
		} else {
			// With downloads disabled there is no license check or download; dismissing the notice
			// opens MainActivity directly.
			AlertDialog alert = AlertUtils.showSimpleAlert(this, true, R.string.dialog_preview_title, R.string.dialog_preview_text);
			alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				public void onDismiss(DialogInterface dialog) {
					finishLoading();
				}
			});
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		if (mChecker != null) {
			mChecker.onDestroy();
		}
		if (mDownloadTask != null) {
            // cancel(true) may interrupt the download thread if it is still running.
            mDownloadTask.cancel(true);
        }
	}
	
	public void onUpdateComicFinished(boolean success) {
		if(success) {
			finishLoading();
		} else {
			AlertUtils.die(this, R.string.oops, R.string.dialog_download_failed_text);
		}
	}
	
	private void startDownloadComicTask() {
		mDownloadTask = new DownloadComicTask(this);
		mDownloadTask.setTarget(this);
		mDownloadTask.execute();
	}
	
	/**
	 * License callbacks may arrive off the main thread, so each one posts its follow-up step to
	 * mHandler.
	 */
	private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
		

		public void allow() {
			if (isFinishing()) {
				return;
			}
			if (mLicenseProgress != null) {
				mLicenseProgress.dismiss();
			}

			mHandler.post(new Runnable() {

				public void run() {
					downloadAssets();
				}
			});
		}

		public void dontAllow() {
			if (mLicenseProgress != null) {
				mLicenseProgress.dismiss();
			}
			if (isFinishing()) {
				return;
			}
			mHandler.post(new Runnable() {

				public void run() {
					AlertUtils.die(LoadingActivity.this, R.string.oops, R.string.dialog_license_failed_text);		
				}
			});
		}

		public void applicationError(ApplicationErrorCode errorCode) {
			Log.e(LoadingActivity.class.getName(), errorCode.toString());
			// An application error is handled like a denial, leading to the license-failed alert
			// unless the activity is already finishing.
			dontAllow();
		}
		
	}
}
