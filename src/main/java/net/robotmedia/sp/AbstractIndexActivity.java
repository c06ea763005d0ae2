/*
 * Shows an index of sections built from a resource named in the intent, and rebuilds the list when
 * an unlocked item changes. onCreate loads the Index, wires clicks to IndexAdapter.clickItem and
 * calls showData, which builds a new IndexAdapter with one SectionAdapter per section. The
 * activity registers with UnlockablesManager in onCreate and unregisters in onDestroy.
 */
package net.robotmedia.sp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import net.jalsaria.activity.AbstractTrackingActivity;
import net.jalsaria.services.UnlockablesManager;
import net.robotmedia.sp.model.Index;
import net.robotmedia.sp.model.Section;

public abstract class AbstractIndexActivity 
		extends AbstractTrackingActivity
		implements UnlockablesManager.IUnlockablesObserver {
	
	public static final String EXTRA_SOURCE = "src";
	
	protected int mRowID;
	protected int mHeaderLayoutID;
	protected SectionAdapter.ConcreteResources mSectionAdapterResources;
	
	protected ListView mList;
	
	private IndexAdapter mAdapter;
	
	private Index mIndex;
	
	private void showData() {
		// A new adapter is built on every call, so a rebuild picks up changed lock states. A null
		// index gives an empty list.
		mAdapter = new IndexAdapter(this, mHeaderLayoutID);
		if (mIndex != null) {
			ArrayList<Section> sections = mIndex.getSections();
			for (Section section : sections) {
				SectionAdapter sectionAdapter = new SectionAdapter(this, mRowID, section.items, mSectionAdapterResources);
				mAdapter.addSection(section, sectionAdapter);
			}
		}
		mList.setAdapter(mAdapter);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			String resName = getIntent().getStringExtra(EXTRA_SOURCE);
			// The type argument is null, so the extra must carry its own resource type in the
			// name.
			int resID = getResources().getIdentifier(resName, null, getPackageName());
			mIndex = Index.loadIndex(this, resID);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing extra or a failed load, leaves the list empty
			// instead of ending the activity.
			mIndex = null;
		}
		
		// mList must be set by the subclass before this point.
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAdapter.clickItem(position);
			}
		});
		
		showData();
		
		UnlockablesManager.addObserver(this);
	}

	@Override
	protected void onDestroy() {
		UnlockablesManager.removeObserver(this);
		// Unregistering pairs with addObserver so that the manager stops calling this activity
		// after it is destroyed.
		super.onDestroy();
	}
	
	// IUnlockablesObserver
	
	@Override
	public void onLockChanged(String key, boolean locked) {
		// Only a change to an item in this index causes a rebuild.
		if (mIndex != null && mIndex.hasItem(key)) {
			showData();
		}
	}
}
