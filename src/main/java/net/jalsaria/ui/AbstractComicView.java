package net.jalsaria.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows one screen of a comic. Plain form: finished under its own issue.
 */
public abstract class AbstractComicView extends View {

	public AbstractComicView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isLoading() {
		return false;
	}

	public int getIndex() {
		return 0;
	}
}
