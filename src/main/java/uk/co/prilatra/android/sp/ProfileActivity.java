/*
 * Sets up the profile editing screen by showing the profile layout and looking up the user and
 * avatar text fields, the OK and cancel buttons and the avatar grid. It gives the avatar adapter
 * the same two array resources the avatars screen uses.
 */
package uk.co.prilatra.android.sp;

import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import net.robotmedia.sp.AbstractProfileActivity;
import net.robotmedia.sp.AvatarsAdapter;

public class ProfileActivity extends AbstractProfileActivity {
	
	protected void initializeWithResources() {
		setContentView(R.layout.profile);
		mUserText = (EditText) findViewById(R.id.txt_user);
		mAvatarText = (EditText) findViewById(R.id.txt_avatar);
		mOKButton = (Button) findViewById(R.id.btn_ok);
		mCancelButton = (Button) findViewById(R.id.btn_cancel);
		mAvatarsGrid = (GridView) findViewById(R.id.grd_avatars);
		mAdapterResources = new AvatarsAdapter.ConcreteResources() {
			
			public int getAvatarLocksArrayID() {
				return R.array.avatar_locks;
			}
			
			public int getAvatarArrayID() {
				return R.array.avatar_resources;
			}
		};
	}
}
