/*
 * Sets the list layout, the row and section header layouts, and the row view ids and unlockable
 * icon returned by the section adapter resources. The list is the standard android.R.id.list view
 * inside the index layout.
 */
package uk.co.prilatra.android.sp;

import android.widget.ListView;

import net.robotmedia.sp.AbstractIndexActivity;
import net.robotmedia.sp.SectionAdapter;

/**
 * Customises AbstractIndexActivity with this app's layouts and resources.
 */
public class IndexActivity extends AbstractIndexActivity {
	    
    protected void initializeWithResources() {
		setContentView(R.layout.index);
		mRowID = R.layout.row;
		mList = (ListView) findViewById(android.R.id.list);
		mHeaderLayoutID = R.layout.index_section_header;
		mSectionAdapterResources = new SectionAdapter.ConcreteResources() {
			
			@Override
			public int getRowTitleID() {
				return R.id.item_title;
			}
			
			@Override
			public int getRowSubtitleID() {
				return R.id.item_description;
			}
			
			@Override
			public int getRowIconID() {
				return R.id.item_icon;
			}
			
			@Override
			public int getRowLayoutID() {
				return R.layout.row;
			}
			
			@Override
			public int getUnlockableDrawableID() {
				return R.drawable.unlockable;
			}
		};
    }
}
