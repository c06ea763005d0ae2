/*
 * Draws the given view into a bitmap and writes it as a JPEG at quality 90 to the relative path's
 * folder under external storage, named after mName. Back on the UI thread, it starts a send
 * chooser for image/jpeg with the file URI and the optional subject and text. Setters must run
 * before execute, because doInBackground and onPostExecute read the fields then. With no setter
 * called, the file is image.jpg in the storage root.
 */
package net.jalsaria.tasks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.robotmedia.utils.FileUtils;

/**
 * Draws a view into a JPEG under external storage and offers it to other apps.
 */
public class ShareViewTask extends AsyncTask<View, Object, File> {

	private static final int JPEG_QUALITY = 90;

	protected Activity mActivity;
	private String mName = "image";
	private String mRelativeTempPath = "";
	private String mChooserTitle;
	private String mExtraSubject;
	private String mExtraText;

	public ShareViewTask(Activity activity) {
		mActivity = activity;
	}

	/**
	 * The image file is named after it.
	 */
	public void setName(String name) {
		mName = name;
	}

	/**
	 * The folder of the image file, relative to external storage.
	 */
	public void setRelativeTempPath(String relativeTempPath) {
		mRelativeTempPath = relativeTempPath;
	}

	public void setChooserTitle(String chooserTitle) {
		mChooserTitle = chooserTitle;
	}

	public void setExtraSubject(String extraSubject) {
		mExtraSubject = extraSubject;
	}

	public void setExtraText(String extraText) {
		mExtraText = extraText;
	}

	/**
	 * Returns the image file, or null when it could not be written.
	 */
	@Override
	protected File doInBackground(View... params) {
		View view = params[0];
		// createBitmap rejects a zero width or height, so a view that is not laid out yet yields a
		// 1x1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File folder = new File(Environment.getExternalStorageDirectory(), mRelativeTempPath);
		// The mkdirs result is ignored; if the folder can't be made, opening the stream throws and
		// the method returns null.
		folder.mkdirs();
		File file = new File(folder, mName + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		} finally {
			FileUtils.close(out);
			// Recycled on both paths, since the pixels are not needed once compressed.
			bitmap.recycle();
		}
		return file;
	}

	@Override
	protected void onPostExecute(File file) {
		// A failed write shows no chooser.
		if (file != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			intent.putExtra(Intent.EXTRA_SUBJECT, mExtraSubject);
			intent.putExtra(Intent.EXTRA_TEXT, mExtraText);
			mActivity.startActivity(Intent.createChooser(intent, mChooserTitle));
		}
	}
}
