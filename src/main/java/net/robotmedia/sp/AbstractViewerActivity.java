/*
 * Reads the source and unlockable extras, wires the four corner buttons to actions chosen in
 * preferences, opens the comic, and shows its first or saved screen whole. Every navigation goes
 * through the private showScreen, which forwards to the comic view and unlocks the extra when the
 * last index is shown. actionWithValue maps action strings onto navigation, zoom, rotation and the
 * screen browser, and the browser's chosen index comes back through onActivityResult. The corner
 * buttons and their drawable must already be set when onCreate reaches setCorner.
 */
package net.robotmedia.sp;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import java.io.IOException;

import net.jalsaria.activity.AbstractTrackingActivity;
import net.jalsaria.common.Constants;
import net.jalsaria.services.UnlockablesManager;
import net.jalsaria.tasks.ShareViewTask;
import net.jalsaria.ui.AbstractComicView;
import net.robotmedia.R;
import net.robotmedia.sp.model.Comic;
import net.robotmedia.utils.AlertUtils;

/**
 * Shows the comic that the "src" extra names (see Comic.open), runs the viewer's actions and
 * unlocks the "extra" unlockable when the last screen is reached. Subclasses set the views and
 * resources in initializeWithResources.
 */
public abstract class AbstractViewerActivity extends AbstractTrackingActivity {

	/**
	 * When true, the action button is shown, and tapping it sets the current bitmap as the
	 * wallpaper.
	 */
	public static final String EXTRA_WALLPAPER = "wallpaper";
	/**
	 * Key passed to UnlockablesManager.unlock; when it is null, nothing is unlocked.
	 */
	public static final String EXTRA_UNLOCKABLE = "extra";
	/**
	 * Carries a screen index in saved state and in both directions with the screen browser.
	 */
	public static final String EXTRA_SCREEN = "screen";

	/**
	 * Lets onActivityResult pick out the browser's result from any others.
	 */
	private static final int CODE_SCREEN_BROWSER = 55;
	/**
	 * zoom_out divides by this factor, so one zoom_in followed by one zoom_out restores the scale.
	 */
	private static final float ZOOM_FACTOR = 1.5f;

	protected ImageButton mCornerTopLeft;
	protected ImageButton mCornerTopRight;
	protected ImageButton mCornerBottomLeft;
	protected ImageButton mCornerBottomRight;
	protected int cornerButtonDrawableID;
	protected Class<?> mScreenBrowserClass;
	protected Button mActionButton;
	protected View mMain;
	protected AbstractComicView mScreen;
	protected Comic comic;

	private String mSource;
	private String mUnlockable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSource = getIntent().getStringExtra(EXTRA_SOURCE);
		mUnlockable = getIntent().getStringExtra(EXTRA_UNLOCKABLE);
		setCorner(mCornerTopLeft, "corner_top_left", "previous");
		setCorner(mCornerTopRight, "corner_top_right", "next");
		setCorner(mCornerBottomLeft, "corner_bottom_left", "previous");
		setCorner(mCornerBottomRight, "corner_bottom_right", "next");
		if (getIntent().getBooleanExtra(EXTRA_WALLPAPER, false)) {
			mActionButton.setVisibility(View.VISIBLE);
			mActionButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setWallpaper();
				}
			});
		}
		comic = Comic.open(this, mSource);
		// Returning right after the alert keeps everything below from using the null comic.
		if (comic == null) {
			AlertUtils.die(this, R.string.oops, R.string.dialog_download_failed_text);
			return;
		}
		mScreen.setComic(comic);
		// A restored index is shown whole because the frame is not saved. A one-screen comic is
		// already at its last index here, so it unlocks on opening.
		showScreen(savedInstanceState != null ? savedInstanceState.getInt(EXTRA_SCREEN) : 0, -1);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(EXTRA_SCREEN, mScreen.getIndex());
	}

	@Override
	protected void onDestroy() {
		// Null when opening failed.
		if (comic != null) {
			comic.close();
		}
		super.onDestroy();
	}

	/**
	 * The corner's action is read on each tap, so a change in the settings applies at once.
	 */
	private void setCorner(ImageButton corner, final String key, final String defaultAction) {
		corner.setBackgroundResource(cornerButtonDrawableID);
		corner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String action = PreferenceManager.getDefaultSharedPreferences(AbstractViewerActivity.this).getString(key,
						defaultAction);
				actionWithValue(action, "corner", null);
			}
		});
	}

	private void showScreen(int index, int frame) {
		mScreen.showScreen(index, frame);
		// unlock does nothing for a key that is already unlocked, so revisiting the last screen
		// changes nothing.
		if (mUnlockable != null && index == comic.getLength() - 1) {
			UnlockablesManager.unlock(this, mUnlockable);
		}
	}

	protected boolean isSingleImage() {
		return comic != null && comic.isSingleImage();
	}

	/**
	 * Runs one of the actions listed in the "action_values" array; returns false for any other.
	 * "next" and "previous" step through the frames of a screen that has them.
	 */
	protected boolean actionWithValue(String action, String source, String value) {
		int index = mScreen.getIndex();
		int frame = mScreen.getFrame();
		int last = comic.getLength() - 1;
		if ("first".equals(action)) {
			showScreen(0, -1);
		} else if ("last".equals(action)) {
			showScreen(last, -1);
		} else if ("next".equals(action)) {
			// With frame -1 and three frames, next goes -1, 0, 1, 2 and then to the next screen at
			// -1; a screen with no frames moves on at once. On the last frame of the last screen
			// nothing changes, but true is still returned.
			if (frame + 1 < comic.getFrames(index).size()) {
				showScreen(index, frame + 1);
			} else if (index < last) {
				showScreen(index + 1, -1);
			}
		} else if ("previous".equals(action)) {
			// From the first frame back to the whole screen, then to the screen before.
			if (frame >= 0) {
				showScreen(index, frame - 1);
			} else if (index > 0) {
				showScreen(index - 1, -1);
			}
		} else if ("next_screen".equals(action)) {
			// Clamped, so at either end the same screen is shown whole again.
			showScreen(Math.min(index + 1, last), -1);
		} else if ("previous_screen".equals(action)) {
			showScreen(Math.max(index - 1, 0), -1);
		} else if ("zoom_in".equals(action)) {
			mScreen.zoom(ZOOM_FACTOR);
		} else if ("zoom_out".equals(action)) {
			mScreen.zoom(1 / ZOOM_FACTOR);
		} else if ("fit_width".equals(action)) {
			mScreen.fitWidth();
		} else if ("fit_height".equals(action)) {
			mScreen.fitHeight();
		} else if ("actual_size".equals(action)) {
			mScreen.actualSize();
		} else if ("rotate".equals(action)) {
			rotate();
		} else if ("screen_browser".equals(action)) {
			Intent intent = new Intent(this, mScreenBrowserClass);
			intent.putExtra(EXTRA_SOURCE, mSource);
			intent.putExtra(EXTRA_SCREEN, index);
			startActivityForResult(intent, CODE_SCREEN_BROWSER);
		} else {
			return false;
		}
		return true;
	}

	private void rotate() {
		int orientation = getRequestedOrientation();
		// A requested landscape counts as landscape. With no fixed request, the current
		// configuration decides, so a device in landscape with no request is turned to portrait.
		boolean landscape = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				|| (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CODE_SCREEN_BROWSER && resultCode == RESULT_OK && data != null) {
			// A result without the extra keeps the current index, shown whole.
			showScreen(data.getIntExtra(EXTRA_SCREEN, mScreen.getIndex()), -1);
		}
	}

	private void setWallpaper() {
		// The decoded bitmap, which may be downsampled, not the zoomed view; with no bitmap,
		// nothing is done.
		Bitmap bitmap = mScreen.getBitmap();
		if (bitmap != null) {
			try {
				WallpaperManager.getInstance(this).setBitmap(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hook run before execute to set the name, chooser title and extras; the default leaves the
	 * task's own defaults.
	 */
	protected void configure(ShareViewTask task) {
	}

	/**
	 * Offers the screen as shown to other apps.
	 */
	protected void shareScreen() {
		ShareViewTask task = new ShareViewTask(this);
		// Set before configure, so a subclass can still replace the path.
		task.setRelativeTempPath(Constants.TEMP_PATH);
		configure(task);
		// The view is drawn with its current zoom and centre.
		task.execute(mScreen);
	}
}
