/*
 * Fetches comments in the background, either the latest set or those before or after a reference
 * comment, and returns them to the target on the UI thread together with the direction.
 * setFirstComment and setDirection must be called before execute, because doInBackground reads
 * those fields from the worker thread.
 */
package net.robotmedia.sp;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import net.robotmedia.sp.model.Comment;

public class LoadCommentsTask extends AsyncTask<Object, Object,  ArrayList<Comment>> {
	
	public interface LoadCommentsFinishTarget {
		public void onLoadCommentsFinished(ArrayList<Comment> comments, boolean before);
	}
	
	private LoadCommentsFinishTarget mTarget;
	private Context mContext;
	private Comment mComment;
	private boolean mBefore;

	public LoadCommentsTask(Context context, LoadCommentsFinishTarget target) {
		super();
		this.mContext = context;
		this.mTarget = target;
	}

	@Override
	protected ArrayList<Comment> doInBackground(Object... arg0) {
		ArrayList<Comment> result;
		// Without a reference comment the direction is ignored and the default list is fetched.
		if (mComment != null) {
			if (mBefore) {
				result = ServiceManager.getCommentsBefore(mContext, mComment);	
			} else {
				result = ServiceManager.getCommentsAfter(mContext, mComment);
			}
		} else {
			result = ServiceManager.getComments(mContext);
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(ArrayList<Comment> result) {
		if (mTarget != null) {
			// The direction flag is passed back so the target can tell which kind of request this
			// result answers.
			mTarget.onLoadCommentsFinished(result, mBefore);
		}

	}
	
	public void setFirstComment(Comment comment) {
		mComment = comment;
	}
	
	public void setDirection(boolean before) {
		mBefore = before;
	}

}
