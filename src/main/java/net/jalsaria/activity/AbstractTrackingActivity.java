/*
 * Activity base that reports the lifecycle to TrackingManager: start and stop notices pair with
 * onStart and onStop, and each resume logs a page view under the current title.
 */
package net.jalsaria.activity;

import net.robotmedia.services.TrackingManager;

public abstract class AbstractTrackingActivity extends AbstractActivity {
	
	@Override
	public void onStart()
	{
		super.onStart();
		TrackingManager.onStart(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		TrackingManager.pageView(this.getTitle().toString());
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		TrackingManager.onStop(this);
	}
}
