/*
 * Binds the comments screen to this app's resources in two stages. initializeWithResources shows a
 * loading layout, sets the row layout, profile screen class and adapter row ids, and styles the
 * status text with a bundled font. loadAdditionalViews then swaps in the comments layout and looks
 * up the message field, character counter, post button and avatar view.
 */
package uk.co.prilatra.android.sp;

import android.graphics.Typeface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.jalsaria.ui.RemoteImageView;
import net.robotmedia.sp.AbstractCommentsActivity;
import net.robotmedia.sp.CommentsAdapter;

public class CommentsActivity extends AbstractCommentsActivity {
	
	protected void initializeWithResources() {
		setContentView(R.layout.loading);
		mRowID = R.layout.comment_row;
		mProfileClass = ProfileActivity.class;
		mAdapterResources = new CommentsAdapter.ConcreteResources() {
			
			@Override
			public int getRowAvatarID() {
				return R.id.avatar;
			}
			
			@Override
			public int getRowCommentID() {
				return R.id.comment;
			}
			
			@Override
			public int getRowLayoutID() {
				return R.layout.comment_row;
			}
			
			@Override
			public int getRowMetaID() {
				return R.id.meta;
			}
		};
		// Looked up after the loading layout is set, since findViewById searches only the current
		// content view.
		mStatusText = (TextView) findViewById(R.id.txt_loading);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/04b_21.ttf");
		mStatusText.setTypeface(tf);
	}
	
	protected void loadAdditionalViews() {
		setContentView(R.layout.comments);
		mMessageText = (EditText) findViewById(R.id.txt_comment);
		mCharactersText = (TextView) findViewById(R.id.txt_characters);
		mPostButton = (Button) findViewById(R.id.btn_post);
		mAvatarImage = (RemoteImageView) findViewById(R.id.avatar);
	}
}
