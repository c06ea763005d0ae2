/*
 * Checks in the background whether the bundled comic on the server is newer than the last-modified
 * date saved after the previous download, and notifies the observer on the UI thread only when it
 * is.
 */
package net.robotmedia.sp;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.Date;

import net.jalsaria.services.ServiceManager;
import net.jalsaria.services.ServiceManager.FileMeta;

public class CheckUpdateTask extends AsyncTask<Boolean, Integer, Boolean> {

	private static final String BUCKET = "scottpilgrim";
	private Activity mActivity;
	private UpdateObserver mTarget;
	
	public CheckUpdateTask(Activity activity) {
		super();
		this.mActivity = activity;
	}

	public interface UpdateObserver {
		public void updateAvailable();
	}

	public void setTarget(UpdateObserver target) {
		mTarget = target;
	}
	
	@Override
	protected Boolean doInBackground(Boolean... arg0) {
		Date localLastModified = Preferences.getComicLastModified(mActivity);
		FileMeta fm = ServiceManager.getBundledComicMeta(mActivity, BUCKET);
		// A missing server date becomes the epoch, so before() is false and no update is reported;
		// the stored date also defaults to the epoch when none was saved.
		if (fm.lastModified == null) fm.lastModified = new Date(0);
		return localLastModified.before(fm.lastModified);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// The observer is optional and must be set through setTarget before execute for the result
		// to be delivered.
		if (result && mTarget != null) {
			mTarget.updateAvailable();
		}
	}

}
