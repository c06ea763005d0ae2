/*
 * Lets the user pick a screen from a strip of thumbnails. onCreate opens the comic, sizes a
 * thumbnail array to its length, attaches an adapter over that array to a Gallery, and starts a
 * background task that fills the array one slot at a time. Each filled slot triggers an adapter
 * refresh on the UI thread. The task and the adapter share the array and the comic, and onDestroy
 * cancels the task before it closes the comic.
 */
package uk.co.prilatra.android.sp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import net.jalsaria.common.Utils;
import net.robotmedia.sp.AbstractViewerActivity;
import net.robotmedia.sp.model.Comic;
import net.robotmedia.utils.AlertUtils;

/**
 * Shows thumbnails of the screens of the comic that the "src" extra names, from the "screen"
 * extra on; Go returns the chosen screen in the "screen" extra.
 */
public class ScreenBrowserActivity extends Activity {

	/**
	 * Power-of-two downsampling keeps both sides at or under 256. A 1200x800 screen tries samples
	 * 1, 2 and 4, each still too long, and stops at 8, giving about 150x100.
	 */
	private static final int THUMBNAIL_MAX = 256;
	/**
	 * The cell size in dip; FIT_CENTER scales each bitmap into this box and keeps its aspect.
	 */
	private static final int THUMBNAIL_WIDTH_DIP = 96;
	private static final int THUMBNAIL_HEIGHT_DIP = 144;

	private Comic mComic;
	/**
	 * One slot per screen, null until the task decodes it.
	 */
	private Bitmap[] mThumbnails;
	private Gallery mGallery;
	private TextView mScreenNumber;
	private BaseAdapter mAdapter = new ThumbnailAdapter();
	private LoadThumbnailsTask mTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_browser);
		mGallery = (Gallery) findViewById(R.id.gallery);
		mScreenNumber = (TextView) findViewById(R.id.txt_screen_number);
		mComic = Comic.open(this, getIntent().getStringExtra(AbstractViewerActivity.EXTRA_SOURCE));
		// The alert finishes the activity on OK. Returning early leaves mThumbnails and mTask
		// null, and getCount and onDestroy both allow for that.
		if (mComic == null) {
			AlertUtils.die(this, R.string.oops, R.string.dialog_download_failed_text);
			return;
		}
		mThumbnails = new Bitmap[mComic.getLength()];
		mGallery.setAdapter(mAdapter);
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showScreenNumber(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		int screen = getIntent().getIntExtra(AbstractViewerActivity.EXTRA_SCREEN, 0);
		mGallery.setSelection(screen);
		// Set directly, so the label is right from the start rather than waiting on a selection
		// callback.
		showScreenNumber(screen);
		findViewById(R.id.btn_screen_browser).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = new Intent();
				// Sends the gallery's current position, which may differ from the screen extra it
				// was opened at.
				data.putExtra(AbstractViewerActivity.EXTRA_SCREEN, mGallery.getSelectedItemPosition());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		mTask = new LoadThumbnailsTask();
		mTask.execute();
	}

	@Override
	protected void onDestroy() {
		if (mTask != null) {
			// cancel(false) does not interrupt the thread; the loop stops at its next isCancelled
			// check.
			mTask.cancel(false);
		}
		if (mComic != null) {
			mComic.close();
		}
		super.onDestroy();
	}

	private void showScreenNumber(int position) {
		// Positions count from 0 and the label from 1, so position 0 of 12 shows "1 / 12".
		mScreenNumber.setText((position + 1) + " / " + mComic.getLength());
	}

	private class ThumbnailAdapter extends BaseAdapter {

		public int getCount() {
			// Stays 0 until onCreate creates the array, so a gallery that asks early sees no
			// items.
			return mThumbnails != null ? mThumbnails.length : 0;
		}

		public Object getItem(int position) {
			return mThumbnails[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Only new views get the layout params, scale type and grey background; recycled ones
			// keep theirs.
			ImageView view = (ImageView) convertView;
			if (view == null) {
				view = new ImageView(ScreenBrowserActivity.this);
				view.setLayoutParams(new Gallery.LayoutParams(Utils.dipToPixel(ScreenBrowserActivity.this,
						THUMBNAIL_WIDTH_DIP), Utils.dipToPixel(ScreenBrowserActivity.this, THUMBNAIL_HEIGHT_DIP)));
				view.setScaleType(ImageView.ScaleType.FIT_CENTER);
				view.setBackgroundColor(0xFF333333);
			}
			// Null while the thumbnail is still loading, leaving only the background.
			view.setImageBitmap(mThumbnails[position]);
			return view;
		}
	}

	private class LoadThumbnailsTask extends AsyncTask<Object, Integer, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			for (int i = 0; i < mThumbnails.length && !isCancelled(); i++) {
				try {
					// Each call gets new Options, because decodeScreen writes the bounds and
					// sample into the object it is given.
					mThumbnails[i] = mComic.decodeScreen(i, THUMBNAIL_MAX, THUMBNAIL_MAX, new BitmapFactory.Options());
					// Published only after a decode succeeds; a failed screen is logged, its slot
					// stays null and the loop goes on.
					publishProgress(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the UI thread, and refreshing the whole adapter redraws the cell whose slot
			// just filled.
			mAdapter.notifyDataSetChanged();
		}
	}
}
