/*
 * Base activity that, once the superclass onCreate finishes, calls the subclass hook
 * initializeWithResources to set up resources.
 */
package net.jalsaria.activity;

import android.os.Bundle;

import net.robotmedia.activity.ExtendedActivity;

public abstract class AbstractActivity extends ExtendedActivity {
	
	public static final String EXTRA_SOURCE = "src";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.initializeWithResources();
	}
	
	protected abstract void initializeWithResources();
}
