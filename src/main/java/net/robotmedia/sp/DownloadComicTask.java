/*
 * Downloads the bundled comic to external storage in the background and shows two progress
 * dialogs. A spinner is posted after 500 ms while metadata is fetched, then replaced by a
 * horizontal bar once progress arrives through the DownloadObserver callback. On success the
 * server's last-modified date is saved, and the finish target receives the result. onPreExecute
 * must create the Handler on the UI thread before doInBackground posts to it.
 */
package net.robotmedia.sp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;

import net.jalsaria.common.FileUtils;
import net.jalsaria.common.FileUtils.DownloadObserver;
import net.jalsaria.services.ServiceManager;
import net.jalsaria.services.ServiceManager.FileMeta;

public class DownloadComicTask extends AsyncTask<Boolean, Integer, Boolean> implements DownloadObserver {
	
	public interface UpdateComicFinishTarget {
		public void onUpdateComicFinished(boolean updated);
	}
		
	private static final String BUCKET = "scottpilgrim";
	private static final String DIALOG_DOWNLOADING = "Downloading assets. Please wait...";
	private static final String DIALOG_WAIT = "Checking for asset updates. Please wait...";

	private Activity mActivity;
	private UpdateComicFinishTarget mTarget;	
	private ProgressDialog mProgressDialogMetadata;
	private ProgressDialog mProgressDialogDownload;
	private Handler mHandler;
	
	public DownloadComicTask(Activity activity) {
		super();
		this.mActivity = activity;
	}
	
	public void setTarget(UpdateComicFinishTarget target) {
		mTarget = target;
	}
	
	//  Download progress

	private void dismissProgressUpdate() {
		// If the spinner is already showing it is dismissed; otherwise its pending post is
		// cancelled so it cannot appear later. This runs on every progress update and again at the
		// end.
		if (mProgressDialogMetadata != null) {
			mProgressDialogMetadata.dismiss();
		} else {
			mHandler.removeCallbacks(mShowProgressDialog);
		}		
	}
	
	//  Progress and total are shown scaled down by 1000
	@Override
	protected void onProgressUpdate(Integer... values) {
		if (!isCancelled()) {
			dismissProgressUpdate();
			// Both values are divided by 1000, for example 2500000 of 10000000 becomes 2500 of
			// 10000, and any value below 1000 shows as 0. The maximum is fixed from the first
			// update only.
			Integer progress = values[0]/1000, total;
			if (mProgressDialogDownload == null) {
				total = values[1]/1000;
				mProgressDialogDownload = new ProgressDialog(mActivity);
				mProgressDialogDownload.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mProgressDialogDownload.setMessage(DIALOG_DOWNLOADING);
				mProgressDialogDownload.setCancelable(false);
				mProgressDialogDownload.setMax(total);
				mProgressDialogDownload.show();
			} 
			mProgressDialogDownload.setProgress(progress);
		}
	}
	
	@Override
	protected Boolean doInBackground(Boolean... arg0) {
		File comicFile = FileManager.getBundledComic(mActivity);
		// The Handler belongs to the UI thread's looper, so the spinner is created there even
		// though it is posted from the worker thread.
		mHandler.postDelayed(mShowProgressDialog, 500);
		FileMeta fm = ServiceManager.getBundledComicMeta(mActivity, BUCKET);
		Boolean result = false;
		// Without a download URL the result stays false, nothing is written, and the stored date
		// is unchanged.
		if (fm.downloadURL != null) {
			result = FileUtils.download(fm.downloadURL, comicFile, this);				
			if (result) {
				// The date is saved only after a successful download, so a failed one still counts
				// as an update on the next check.
				Preferences.setComicLastModified(mActivity, fm.lastModified);
			}															
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		dismissProgressUpdate();
		if (mProgressDialogDownload != null) {
			mProgressDialogDownload.dismiss();	
		}														
		if (mTarget != null) {
			mTarget.onUpdateComicFinished(result);
		}
	}
	
	@Override
	protected void onPreExecute() {
		mHandler = new Handler();
	}

	final Runnable mShowProgressDialog = new Runnable() {
		@Override
		public void run() {		
			mProgressDialogMetadata = ProgressDialog.show(mActivity, "", DIALOG_WAIT, true);							
		}
	};

	/**
	 * Called by FileUtils.download on the worker thread; publishProgress moves the values to
	 * onProgressUpdate on the UI thread.
	 */
	@Override
	public void onProgressUpdated(int progress, int total) {
		publishProgress(progress, total);		
	}

}
