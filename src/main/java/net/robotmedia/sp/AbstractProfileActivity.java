/*
 * Edits the user's comments nickname and avatar. The avatar can be a URL typed in mAvatarText or a
 * tile picked in mAvatarsGrid, and choosing one clears the other. On OK, saveChanges validates the
 * input. An unchanged nickname saves at once; a new nickname is first registered in the background
 * with RegisterNicknameTask, and only on success are both saved and the screen closed.
 */
package net.robotmedia.sp;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;

import net.jalsaria.activity.AbstractTrackingActivity;
import net.robotmedia.utils.AlertUtils;

public abstract class AbstractProfileActivity 
	extends AbstractTrackingActivity
	implements TextView.OnEditorActionListener {
	
	private interface OnNicknameRegisteredObserver {
		void onNicknameRegistered(boolean ok, String nickname);
	}
	
	private class RegisterNicknameTask extends AsyncTask<String, Object, Boolean> {
		private String nickname;
		private OnNicknameRegisteredObserver target;
		
		public RegisterNicknameTask(OnNicknameRegisteredObserver target) {
			this.target = target;
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			// The nickname is kept in a field so that onPostExecute, which runs after this on the
			// UI thread, can pass it to the observer.
			nickname = params[0];
			return ServiceManager.registerNickname(AbstractProfileActivity.this, nickname);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if (this.target != null) {
				this.target.onNicknameRegistered(result, nickname);
			}
		}
	}
	
	protected Button mOKButton;
	protected Button mCancelButton;
	protected EditText mUserText;
	protected EditText mAvatarText;
	
	protected GridView mAvatarsGrid;
	protected AvatarsAdapter.ConcreteResources mAdapterResources;
	
	private AvatarsAdapter mAdapter;
	
	/**
	 * Stores the avatar, shows a toast and closes the screen; saveChanges calls it on both of its
	 * success paths.
	 */
	private void saveAvatarAndFinish(String avatar) {
		Preferences.setCommentsAvatar(this, avatar);
		AlertUtils.showToast(this, "Profile updated!");
		finish();
	}
	
	private void saveChanges() {
		final String nickname = mUserText.getText().toString().trim();
		if ("".equals(nickname)) {
			AlertUtils.showToast(AbstractProfileActivity.this, "Nickname required");
			mUserText.requestFocus();
		} else {
			final String avatar;
			String typed = mAvatarText.getText().toString().trim();
			if (!"".equals(typed)) {
				try {
					// new URL only checks the syntax and a known protocol; it does not contact the
					// address.
					new URL(typed); // Validate URL
					avatar = typed;
				} catch (MalformedURLException e) {
					AlertUtils.showToast(AbstractProfileActivity.this, "Invalid url");
					mAvatarText.requestFocus();
					return;
				}
			} else {
				// An empty text field falls back to whatever tile is selected in the grid.
				avatar = mAdapter.getSelectedAvatar();
			}
			final String currentUser = Preferences.getCommentsUser(this);
			// A nickname equal to the stored one skips registration.
			if (nickname.equals(currentUser)) {
				saveAvatarAndFinish(avatar);
			} else {
				// The button stays disabled until registration fails; on success the activity
				// finishes.
				mOKButton.setEnabled(false);
				RegisterNicknameTask task = new RegisterNicknameTask(new OnNicknameRegisteredObserver() {
					@Override
					public void onNicknameRegistered(boolean ok, String nickname) {
						Context context = AbstractProfileActivity.this;
						if (ok) {
							// The nickname is saved only after the service accepts it, so a taken
							// name never replaces the stored one.
							Preferences.setCommentsUser(context, nickname);
							saveAvatarAndFinish(avatar);
						} else {
							AlertUtils.showToast(context, "The nickname is already taken. Please try another one.");
							mUserText.requestFocus();
							mOKButton.setEnabled(true);
						}
					}
				});
				task.execute(nickname);
			}
		}
	}
	
	private void cancel() {
		finish();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	    if (actionId == EditorInfo.IME_ACTION_DONE) {
	    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	    }
	    return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		init();
	}
	
	private void init() {
		// Keeps the keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		mUserText.setOnEditorActionListener(this);
		String nickname = Preferences.getCommentsUser(this);
		mUserText.setText(nickname);
		
		mAvatarText.setOnEditorActionListener(this);
		mAvatarText.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//Nothing
			}		
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				//Nothing
			}			
			@Override
			public void afterTextChanged(Editable s) {
				// Typing a URL clears the grid selection, so only one avatar source is active.
				if (s.toString().length() > 0) {
					mAdapter.setSelected(null);
				}
			}
		});
		
		mOKButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				saveChanges();
			}
		});
		mCancelButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		
		mAdapter = new AvatarsAdapter(this, null, mAdapterResources);
		mAvatarsGrid.setAdapter(mAdapter);
		mAvatarsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Clearing the text makes afterTextChanged run with length 0, which leaves the
				// selection alone, so the tile selection below takes effect.
				mAvatarText.setText(""); // Reset any value in the text field
				ImageView imageView = (ImageView) v;
				if (mAdapter.isSelected(imageView)) {
					mAdapter.setSelected(null);
				} else {
					mAdapter.setSelected(imageView);
				}
			}
		});
	}
}
