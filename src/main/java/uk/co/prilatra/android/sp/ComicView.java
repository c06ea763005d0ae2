/*
 * Exposes AbstractComicView with only the constructor that layout inflation calls.
 */
package uk.co.prilatra.android.sp;

import android.content.Context;
import android.util.AttributeSet;

import net.jalsaria.ui.AbstractComicView;

/**
 * The viewer's screen.
 */
public class ComicView extends AbstractComicView {

	public ComicView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
