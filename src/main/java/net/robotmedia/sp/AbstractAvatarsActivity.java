/*
 * Shows a grid of avatars and saves the one the user picks as the comments avatar. onCreate builds
 * an AvatarsAdapter from the intent's EXTRA_SOURCE string and the subclass's resources, then
 * handles taps: a tap on the selected tile clears the selection, and a tap on any other tile
 * selects it and saves its tag.
 */
package net.robotmedia.sp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import net.jalsaria.activity.AbstractTrackingActivity;

public abstract class AbstractAvatarsActivity extends AbstractTrackingActivity {
	public static final String EXTRA_SOURCE = "src";
	
	protected AvatarsAdapter.ConcreteResources mAdapterResources;
	protected GridView mAvatarsGrid;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final String key = getIntent().getStringExtra(EXTRA_SOURCE);
		// mAvatarsGrid and mAdapterResources are read here, so the subclass must set them before
		// this point.
		final AvatarsAdapter adapter = new AvatarsAdapter(this, key, mAdapterResources);
		mAvatarsGrid.setAdapter(adapter);
		mAvatarsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				ImageView imageView = (ImageView) v;
				if (adapter.isSelected(imageView)) {
					// Deselecting only changes the grid; the saved avatar preference stays as it
					// was.
					adapter.setSelected(null);
				} else {
					adapter.setSelected(imageView);
				
					String avatarName = v.getTag().toString();
					Preferences.setCommentsAvatar(AbstractAvatarsActivity.this, avatarName);
				}
			}			
		});
	}
}
