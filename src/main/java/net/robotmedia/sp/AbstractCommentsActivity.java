/*
 * Shows a paged list of comments with a box for posting one. onResume starts the first load, and
 * later loads fetch newer comments. LoadCommentsTask reports back through onLoadCommentsFinished.
 * On the first success that method calls loadData to wire the views and adapter; after that it
 * puts newer results at the top or appends older ones. The task field lets only one load run at a
 * time and is cleared when a load finishes. A post passes nickname and terms checks before
 * PostCommentTask sends it, and a successful post triggers a refresh.
 */
package net.robotmedia.sp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import net.jalsaria.activity.AbstractTrackingActivity;
import net.jalsaria.ui.RemoteImageView;
import net.robotmedia.activity.HTMLViewerActivity;
import net.robotmedia.sp.model.Comment;
import net.robotmedia.utils.AlertUtils;

public abstract class AbstractCommentsActivity 
	extends AbstractTrackingActivity 
	implements 
		LoadCommentsTask.LoadCommentsFinishTarget, 
		TextWatcher, 
		TextView.OnEditorActionListener {
    private static final String ERROR_TEXT = "OH NOES!";
	private static final String LOADING_TEXT = "EPIC LOADING ACTION";
	private static final int MAX_MESSAGE_LENGTH = 100;
    /**
     * 200 * 32 = 6400, passed to RemoteImageView.setMaxLength for the avatar image.
     */
    public static long MAX_AVATAR_LENGTH = 200l * 32l;

    /**
     * Counts ticks of the loading animation; it is reset by startLoading.
     */
    private int mLoadingCounter = 0;
    /**
     * Stays null until the first load succeeds, and the code uses that null to tell the first load
     * from later ones.
     */
    private ArrayList<Comment> mComments = null;
    /**
     * Non-null while a LoadCommentsTask is running; startLoadCommentsTask ignores requests until
     * onLoadCommentsFinished clears it.
     */
    private LoadCommentsTask task = null;
    private boolean stopLoading = false;

	protected int mRowID;
	
	protected EditText mMessageText;
	protected TextView mCharactersText;
	protected Button mPostButton;
	protected TextView mStatusText;
	protected RemoteImageView mAvatarImage;
	protected Class<?> mProfileClass;
	
	protected CommentsAdapter.ConcreteResources mAdapterResources;
	
	private ListView mList;
	private CommentsAdapter mAdapter;
	
	protected abstract void loadAdditionalViews();
	
	/**
	 * Reschedules itself every 500 ms until stopLoading is set or mStatusText is null. When the
	 * counter is a multiple of 15 the text resets to one LOADING_TEXT line; otherwise another line
	 * is appended. Ticks 0 to 14 therefore grow the text to 15 lines, and then it starts over.
	 */
	private void keepLoading() {
		if (mStatusText != null && !stopLoading) {
			if ((mLoadingCounter % 15) != 0) {
				String text = mStatusText.getText().toString();
				mStatusText.setText(text + "\n\n" + LOADING_TEXT);
			} else {
				mStatusText.setText(LOADING_TEXT);
			}
		mLoadingCounter += 1;
	        new Handler().postDelayed(new Runnable() {
	        	@Override
	        	public void run() {
	        		keepLoading();
	        	}
			}, 500);
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Show available characters (exponentially fading colour)
		int available = MAX_MESSAGE_LENGTH - s.length();
		// Integer division makes the colour change in steps of 10 characters. With 0 typed,
		// available is 100, n = e^0 = 1 and red = 0. With 55 typed, 55/10 = 5, n is about 148.4,
		// to0To1 is about 0.0067 and red = 2. With 100 typed, n = e^10 = start and red = 255.
		double n = Math.exp((MAX_MESSAGE_LENGTH - available) / 10);
		double start = Math.exp(10);
		double to0To1 = (n - 1) / (start - 1);
		int red = (int) Math.round(255 * to0To1);
		mCharactersText.setTextColor(Color.rgb(red, 0, 0));
		mCharactersText.setText(String.valueOf(available));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Nothing
	}
	
	private void loadData(ArrayList<Comment> comments) {
    	// The subclass hook runs before any of the view fields below are used.
    	loadAdditionalViews();
    	setAvatar();
    	mComments = comments;
    	mList = (ListView) findViewById(android.R.id.list);
    	mMessageText.addTextChangedListener(this);
    	mMessageText.setOnEditorActionListener(this);
    	mPostButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				post();
			}
		});
    	mAvatarImage.setMaxLength(MAX_AVATAR_LENGTH);
    	mAvatarImage.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				showProfile();
			}
		});
    	// Show comments		
		mAdapter = new CommentsAdapter(this, mRowID, mComments, mAdapterResources);
		mList.setAdapter(mAdapter);
    	mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mComments != null) {
					int lastVisible = firstVisibleItem + visibleItemCount - 1;
					// Fires when the last visible row reaches the last list item. For example,
					// first 10, count 5 and total 15 give lastVisible 14, which is at least 14.
					// The task guard stops repeated scroll events from starting duplicate loads.
					if (lastVisible >= totalItemCount - 1) {
						if (lastVisible >= 0 && lastVisible < mComments.size()) {
							Comment last = mComments.get(lastVisible);
							// Asks for comments older than the last shown one;
							// onLoadCommentsFinished appends them.
							startLoadCommentsTask(last, true);
						}
					}
				}
			}
		});
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the saved avatar after any child activity returns, such as the profile screen
		// started by showProfile.
		setAvatar();
	}
    
    private void startLoading() {
    	stopLoading = false;
    	mLoadingCounter = 0;
        // The first animation tick is delayed 250 ms; after that keepLoading reschedules itself.
        new Handler().postDelayed(new Runnable() {
        	@Override
        	public void run() {
        		keepLoading();
        	}
		}, 250);
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}
    
    // LoadCommentsFinishTarget
    
    @Override
	public void onLoadCommentsFinished(ArrayList<Comment> comments, boolean before) {
    	// A null mComments means the first load has not yet succeeded, so a failure here shows the
    	// error state, which leaves mComments null so the next onResume tries again.
    	if (mComments == null) {
			if (comments == null) {
		    	// Setting stopLoading ends the keepLoading animation in both outcomes.
		    	stopLoading = true;
		    	mStatusText.setText(ERROR_TEXT);
				String message = "Comments unreachable or unavailable. Please try again later."; 
				AlertUtils.showToast(this, message);
			} else {
				stopLoading = true;
				loadData(comments);
			}
    	} else {
			if (comments != null) {
				if (before == false) {
					// Add to the beginning of the list
					for (int i = comments.size() - 1; i >= 0; i--) {
						Comment c = comments.get(i);
						mAdapter.insert(c, 0);
					}
		    		mList.setSelection(0);
				} else {
					// Append at the end of the list
					for (int i = 0; i < comments.size(); i++) {
						Comment c = comments.get(i);
						mAdapter.add(c);
					}
				}
			}
    	}
    	// Clearing the task here lets the next startLoadCommentsTask call run.
    	task = null;
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	setAvatar();

    	if (mComments != null) {
    		if (mComments.size() > 0) { // It may be [], initial load didn't fail
        		Comment first = mComments.get(0);
        		// Fetches comments newer than the first shown one; they are added at the top.
        		startLoadCommentsTask(first, false);    			
    		}    		
    	} else {
        	startLoading();
        	// First load: a null anchor with direction true, whose result goes through the
        	// mComments == null branch.
        	startLoadCommentsTask(null, true);    		
    	}
    }
    
    @Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Nothing
	}
    
    private void post() {
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	// Hides the keyboard before any validation, so it closes even when the message is
    	// rejected.
    	imm.hideSoftInputFromWindow(mMessageText.getWindowToken(), 0);
    	
    	final String message = mMessageText.getText().toString().trim();
    	if ("".equals(message)) {
    		Toast.makeText(this, "Message required", Toast.LENGTH_SHORT).show();
    		mMessageText.requestFocus();
    	} else {
    		final String user = Preferences.getCommentsUser(this);
    		if (user == null) {
    			// With no saved nickname, the user is sent to the profile screen and the message
    			// is not posted.
    			showProfile();
    		} else {
    			boolean accepted = Preferences.getCommentsTerms(this);
    			if (accepted == false) {
    				// The first listener records that the terms were accepted and then posts; the
    				// second only opens the terms page, so nothing is posted.
    				AlertDialog dialog = DialogFactory.createCommentsTerms(
    						this, 
    						new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Preferences.acceptCommentsTerms(AbstractCommentsActivity.this);
		    						postConfirmed(user, message);
								}
							}, 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									showTerms();
								}
							});
    				dialog.show();
    			} else {
					postConfirmed(user, message);
    			}
	    	}    		
    	}    	
    }
    
    protected void postConfirmed(String user, String message) {
		Comment c = new Comment();
		c.author = user;
		c.message = message;
		c.setAvatar(this, Preferences.getCommentsAvatar(this));
		// Marks every comment posted from here with the source "android".
		c.source = "android";
		PostCommentTask task = new PostCommentTask();
		task.execute(c);    	
    }

    private void setAvatar() {
		final String avatar = Preferences.getCommentsAvatar(this);
		setAvatar(this, mAvatarImage, avatar);
    }
    
    private static Drawable defaultAvatar() {
		return new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP, 
				new int[] {Color.LTGRAY, Color.DKGRAY});
    }
    
    protected static void setAvatar(Context context, RemoteImageView riv, String avatar) {
		if (riv != null) {
			// Stops any pending remote load first, so an earlier URL cannot replace the image set
			// below.
			riv.stopLoadingImageFromURL();
			if (avatar != null) {
				// A name that matches a drawable in this package is shown as a local resource;
				// getIdentifier returns 0 when there is no match.
				int resID = context.getResources().getIdentifier(avatar, "drawable", context.getPackageName());
				if (resID != 0) {
					riv.setImageResource(resID);
				} else {
					boolean valid = false;
					try {
						URL url = new URL(avatar);
						// Any URL whose protocol contains "http", such as http or https, is loaded
						// remotely. The gradient placeholder is shown until the remote image
						// arrives. Any other value gets only the placeholder.
						if (url.getProtocol().contains("http")) {
							valid = true;
						}
					} catch (MalformedURLException e) {}
					if (valid) {
						riv.setImageDrawable(defaultAvatar());
						riv.setImageURL(avatar);
					} else {
						riv.setImageDrawable(defaultAvatar());
					}					
				}
			} else {
				riv.setImageDrawable(defaultAvatar());
			}
		}
    }
	
	private void showProfile() {
		Intent i = new Intent(this, mProfileClass);
		startActivityForResult(i, 0);
	}
	
	protected void showTerms() {
		HTMLViewerActivity.showAsset(this, "help.htm#comments_terms");
	}
    
    private void startLoadCommentsTask(Comment first, boolean before) {
    	// While a load is running, the call is dropped instead of being queued.
    	if (task == null) {
	    	task = new LoadCommentsTask(this, this);
	    	task.setFirstComment(first);
	    	task.setDirection(before);
	    	task.execute((Void[])null);
	    }
    }
    
    private class PostCommentTask extends AsyncTask<Comment, Object, Boolean> {

		@Override
		protected void onPreExecute() {
			// Disabling the button prevents a second post while this one is in flight;
			// onPostExecute enables it again in both outcomes.
			mPostButton.setEnabled(false);
		}
		
		@Override
		protected Boolean doInBackground(Comment... params) {
			Comment c = params[0];
			return ServiceManager.postComment(AbstractCommentsActivity.this, c);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			Context context = AbstractCommentsActivity.this;
			if (result) {
				mMessageText.setText("");
				AlertUtils.showToast(context, "Comment posted!");
				Comment last;
				if (mComments != null && mComments.size() > 0) {
					// Uses the top comment as the anchor so the refresh fetches comments newer
					// than it. With an empty or missing list the anchor is null.
					last = mComments.get(0);
				} else {
					last = null;
				}
				startLoadCommentsTask(last, false);
			} else {
				String message = "There was an error posting your comment. Please try again later.";
				AlertUtils.showToast(context, message);
			}
			mPostButton.setEnabled(true);
		}
    }

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	    if (actionId == EditorInfo.IME_ACTION_DONE) {
	    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	    }
	    // Returning false lets the default editor action handling still run.
	    return false;
	}
}
