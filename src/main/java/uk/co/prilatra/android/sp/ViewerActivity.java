/*
 * Configures the full-screen comic viewer supplied by its base class, and adds options-menu
 * handling and optional background music. initializeWithResources binds layout views into the base
 * class's fields and sets shared Constants limits. Menu selections either map to an action string
 * handed to actionWithValue or run local sharing and audio helpers. Music goes through a system
 * audio picker whose chosen URI comes back in onActivityResult, which replaces any previous
 * MediaPlayer; the single mp field is stopped from the menu and is stopped and released in
 * onDestroy.
 */
package uk.co.prilatra.android.sp;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import net.jalsaria.common.Constants;
import net.jalsaria.tasks.ShareViewTask;
import net.jalsaria.ui.AbstractComicView;
import net.robotmedia.sp.AbstractViewerActivity;
import net.robotmedia.sp.FileManager;

public class ViewerActivity extends AbstractViewerActivity {

	/**
	 * Request code that ties the audio picker's result back to onActivityResult; results under any
	 * other code are ignored there.
	 */
	private final static int CODE_SONG = 54;

	/**
	 * Player for the picked song; null until a song is chosen, then replaced on each new pick.
	 */
	private MediaPlayer mp;

	@Override
	protected void initializeWithResources() {
		// Must come before setContentView, since Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.viewer);
		mCornerTopLeft = (ImageButton) findViewById(R.id.corner_top_left);
		mCornerTopRight = (ImageButton) findViewById(R.id.corner_top_right);
		mCornerBottomLeft = (ImageButton) findViewById(R.id.corner_bottom_left);
		mCornerBottomRight = (ImageButton) findViewById(R.id.corner_bottom_right);
		cornerButtonDrawableID = R.drawable.corner_button;
		mScreenBrowserClass = ScreenBrowserActivity.class;
		mActionButton = (Button) findViewById(R.id.action_button);
		mMain = findViewById(R.id.main_layout);
		mScreen = (AbstractComicView) findViewById(R.id.screen);
		// These are static fields, so other code reading Constants sees these values after this
		// runs.
		Constants.MAX_DIMENSION_1 = 1500;
		Constants.MAX_DIMENSION_2 = 1500;
		Constants.TEMP_PATH = FileManager.TEMP_PATH;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater i = getMenuInflater();
		i.inflate(R.menu.viewer, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays null for items handled locally or not listed, so unknown items return false and
		// the system may handle them.
		String action = null;
		if (item.getItemId() == R.id.item_zoom_in) {
			action = "zoom_in";
		} else if (item.getItemId() == R.id.item_zoom_out) {
			action = "zoom_out";
		} else if (item.getItemId() == R.id.item_fit_width) {
			action = "fit_width";
		} else if (item.getItemId() == R.id.item_fit_height) {
			action = "fit_height";
		} else if (item.getItemId() == R.id.item_actual_size) {
			action = "actual_size";
		} else if (item.getItemId() == R.id.item_first) {
			action = "first";
		} else if (item.getItemId() == R.id.item_previous) {
			action = "previous";
		} else if (item.getItemId() == R.id.item_next) {
			action = "next";
		} else if (item.getItemId() == R.id.item_previous_screen) {
			action = "previous_screen";
		} else if (item.getItemId() == R.id.item_next_screen) {
			action = "next_screen";
		} else if (item.getItemId() == R.id.item_last) {
			action = "last";
		} else if (item.getItemId() == R.id.item_browse) {
			action = "screen_browser";
		} else if (item.getItemId() == R.id.item_rotate) {
			action = "rotate";
		} else if (item.getItemId() == R.id.item_share_app) {
			shareApp();
			return true;
		} else if (item.getItemId() == R.id.item_share_screen) {
			shareScreen();
			return true;
		} else if (item.getItemId() == R.id.item_music) {
			showAudioPicker();
			return true;
		} else if( item.getItemId() == R.id.item_stop) {
			stopAudio();
			return true;
		}
		// For example, the zoom-in item passes "zoom_in" with source "menu" to actionWithValue,
		// and its boolean becomes the handled result.
		return action != null && actionWithValue(action, "menu", null);
	}

	@Override
	protected void onDestroy() {
		// Stops playback before teardown so a picked song does not keep playing after the viewer
		// is gone, and frees the player.
		stopAudio();
		if (mp != null) {
			mp.release();
		}
		super.onDestroy();
	}
	
	private void showAudioPicker() {
		Intent audio = new Intent(Intent.ACTION_GET_CONTENT);
		audio.setType("audio/*");
		Intent chooser = Intent.createChooser(audio, "Audio picker");
		// The picked item comes back in onActivityResult under CODE_SONG.
		startActivityForResult(chooser, CODE_SONG);
	}
	
	private void stopAudio() {
		// Does nothing when no song has been picked yet.
		if (mp != null) {
			mp.stop();
		}
	}
	
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case CODE_SONG:
				// A cancelled picker can return null data, and data may carry no URI; either case
				// leaves the current player untouched.
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						String url = uri.toString();
						// Releases the previous player before creating a new one, so only one
						// player holds resources at a time.
						if (mp != null) {
							mp.release();
						}
						mp = new MediaPlayer();
						try {
							mp.setDataSource(url);
							// prepare runs synchronously before start; any exception is printed
							// and otherwise swallowed.
							mp.prepare();
							mp.start();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} 
				break;
		}
	}
	
	private void shareApp() {
		// Shares plain text from string resources through a system chooser.
		Intent message = new Intent(Intent.ACTION_SEND);
		message.setType("text/plain");
		message.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_app_title));
		message.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_message));
		Intent chooser = Intent.createChooser(message, getString(R.string.item_share_app_title));
		startActivity(chooser);
	}	
	
	@Override
	public boolean onPrepareOptionsMenu (Menu menu) {
		// Stays false while the screen is loading, and returning false keeps the menu from being
		// shown until content is ready.
		boolean result = false;
		super.onPrepareOptionsMenu(menu);
		if (!mScreen.isLoading()) {
			boolean hasFrames = comic.hasFrames(mScreen.getIndex());
			boolean singleImage = isSingleImage();
			menu.findItem(R.id.item_navigate).setVisible(!singleImage);
			// Browsing needs more than one page; a comic of length 1 hides this item.
			menu.findItem(R.id.item_browse).setVisible(comic.getLength() > 1);
			menu.findItem(R.id.item_next_screen).setVisible(hasFrames);
			menu.findItem(R.id.item_previous_screen).setVisible(hasFrames);
			// Exactly one of stop and music is visible, depending on whether the current player is
			// playing.
			boolean playingAudio = (mp != null) && (mp.isPlaying());
			menu.findItem(R.id.item_stop).setVisible(playingAudio);
			menu.findItem(R.id.item_music).setVisible(!playingAudio);
			result = true;
		}
		return result;
	}
	
	@Override
	protected void configure(ShareViewTask task) {
		task.setChooserTitle(getString(R.string.item_share_title));
		task.setExtraSubject(getString(R.string.share_screen_title));
		task.setExtraText(getString(R.string.share_screen_message));
	}


}
