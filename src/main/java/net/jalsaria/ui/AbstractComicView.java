/*
 * Holds one decoded screen bitmap plus a scale and a centre point, all in full-size screen pixels,
 * and draws through that transform. showScreen starts a LoadScreenTask for a new index. Its result
 * sets the bitmap and sample size and calls showFrame, which zooms to the requested frame or to
 * the whole screen. The zoom, fit and touch methods then change only the scale and centre.
 */
package net.jalsaria.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import net.jalsaria.common.Constants;
import net.robotmedia.sp.model.Comic;

/**
 * Shows one screen of a comic, whole or zoomed to one of its frames, and pans it when dragged.
 * Screens are decoded off the UI thread, downsampled to Constants.MAX_DIMENSION_1/_2.
 */
public abstract class AbstractComicView extends View {

	private Comic mComic;
	private int mIndex;
	private int mFrame = -1;
	private Bitmap mBitmap;
	/**
	 * Full-size pixels per bitmap pixel, taken from the decode options; with 2, a 750-pixel-wide
	 * bitmap counts as a 1500-pixel screen.
	 */
	private int mSampleSize = 1;
	private LoadScreenTask mTask;
	// View pixels per pixel of the full-size screen, and the point of the full-size screen shown
	// at the middle of the view.
	private float mScale = 1;
	private float mCenterX;
	private float mCenterY;
	private float mLastX;
	private float mLastY;
	private Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public AbstractComicView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setComic(Comic comic) {
		mComic = comic;
	}

	/**
	 * Shows screen index whole when frame is -1, else zoomed to that frame.
	 */
	public void showScreen(int index, int frame) {
		mFrame = frame;
		// Reloads when the index changes or when nothing is loaded or loading. For the same index
		// mid-load only mFrame changes, and the pending task applies it when it finishes.
		if (index != mIndex || (mBitmap == null && mTask == null)) {
			mIndex = index;
			if (mTask != null) {
				// A cancelled AsyncTask skips onPostExecute, so a superseded decode can't replace
				// the newer screen.
				mTask.cancel(false);
			}
			mTask = new LoadScreenTask();
			mTask.execute(index);
		} else if (mTask == null) {
			showFrame();
		}
	}

	public boolean isLoading() {
		return mTask != null;
	}

	public int getIndex() {
		return mIndex;
	}

	public int getFrame() {
		return mFrame;
	}

	public float getScale() {
		return mScale;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	private int getScreenWidth() {
		return mBitmap != null ? mBitmap.getWidth() * mSampleSize : 0;
	}

	private int getScreenHeight() {
		return mBitmap != null ? mBitmap.getHeight() * mSampleSize : 0;
	}

	private void showFrame() {
		List<Rect> frames = mComic.getFrames(mIndex);
		if (mFrame >= 0 && mFrame < frames.size()) {
			zoomTo(frames.get(mFrame));
		} else {
			zoomTo(new Rect(0, 0, getScreenWidth(), getScreenHeight()));
		}
	}

	private void zoomTo(Rect rect) {
		// Before layout the width is 0 and nothing is set; onSizeChanged calls showFrame again
		// once the view has a size.
		if (getWidth() > 0 && !rect.isEmpty()) {
			// Fits the whole rect: a 300x200 frame in a 600x800 view gives min(2, 4) = 2.
			mScale = Math.min(getWidth() / (float) rect.width(), getHeight() / (float) rect.height());
			mCenterX = rect.exactCenterX();
			mCenterY = rect.exactCenterY();
			invalidate();
		}
	}

	public void zoom(float factor) {
		mScale *= factor;
		invalidate();
	}

	public void fitWidth() {
		if (getScreenWidth() > 0) {
			mScale = getWidth() / (float) getScreenWidth();
			mCenterX = getScreenWidth() / 2f;
			invalidate();
		}
	}

	public void fitHeight() {
		if (getScreenHeight() > 0) {
			mScale = getHeight() / (float) getScreenHeight();
			mCenterY = getScreenHeight() / 2f;
			invalidate();
		}
	}

	public void actualSize() {
		mScale = 1;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mBitmap != null) {
			showFrame();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap != null) {
			canvas.save();
			canvas.translate(getWidth() / 2f, getHeight() / 2f);
			canvas.scale(mScale, mScale);
			canvas.translate(-mCenterX, -mCenterY);
			// Scaling by the sample size after centring and zooming lets the downsampled bitmap be
			// drawn in full-size screen coordinates.
			canvas.scale(mSampleSize, mSampleSize);
			canvas.drawBitmap(mBitmap, 0, 0, mPaint);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Dividing by mScale turns view pixels into screen pixels; at scale 2, a 40-pixel drag
			// right moves the centre 20 left, so the image follows the finger.
			mCenterX -= (event.getX() - mLastX) / mScale;
			mCenterY -= (event.getY() - mLastY) / mScale;
			invalidate();
		}
		// Updated on every event, so the first move is measured from the touch-down point.
		mLastX = event.getX();
		mLastY = event.getY();
		return true;
	}

	private class LoadScreenTask extends AsyncTask<Integer, Object, Bitmap> {

		private BitmapFactory.Options mOptions = new BitmapFactory.Options();

		@Override
		protected Bitmap doInBackground(Integer... params) {
			try {
				return mComic.decodeScreen(params[0], Constants.MAX_DIMENSION_1, Constants.MAX_DIMENSION_2, mOptions);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Cleared first so isLoading turns false. A null result leaves no bitmap, and the next
			// showScreen for this index loads again.
			mTask = null;
			mBitmap = result;
			mSampleSize = mOptions.inSampleSize;
			showFrame();
			invalidate();
		}
	}
}
