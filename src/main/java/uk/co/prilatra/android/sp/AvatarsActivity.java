/*
 * Supplies the avatar grid screen with this app's layout and grid view. It also gives the adapter
 * the two array resources for avatar images and their locks, through the inherited fields
 * mAvatarsGrid and mAdapterResources.
 */
package uk.co.prilatra.android.sp;

import android.widget.GridView;

import net.robotmedia.sp.AbstractAvatarsActivity;
import net.robotmedia.sp.AvatarsAdapter;

public class AvatarsActivity extends AbstractAvatarsActivity {
	
	protected void initializeWithResources() {
		setContentView(R.layout.avatars);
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
