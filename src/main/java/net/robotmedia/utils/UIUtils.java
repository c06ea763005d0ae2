package net.robotmedia.utils;

import android.content.Context;

public class UIUtils {

	/**
	 * Rounds to the nearest pixel: 2 dip at density 1.5 give 3 pixels.
	 */
	public static int dipToPixel(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return Math.round(dip * density);
	}
}
