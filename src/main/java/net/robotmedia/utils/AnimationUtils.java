package net.robotmedia.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

/**
 * Provides all sort of animation utility methods.
 */
public class AnimationUtils {
	
	/**
	 * Returns a fade-in animation.
	 * 
	 * @return a fade-in animation
	 */
	public static Animation fadeInAnimation() {
		final Animation fadeIn= new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new LinearInterpolator());
		fadeIn.setDuration(250);
		// Fill-after keeps the end alpha once the 250 ms linear fade finishes, so the view stays
		// fully visible instead of snapping back.
		fadeIn.setFillEnabled(true);
		fadeIn.setFillAfter(true);
		
		return fadeIn;
	}

	/**
	 * Returns a fade-out animation.
	 * 
	 * @return a fade-out animation
	 */
	public static Animation fadeOutAnimation() {
		final Animation fadeOut= new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new LinearInterpolator());
		fadeOut.setDuration(250);
		// Without fill-after the view would return to full opacity after fading out.
		fadeOut.setFillEnabled(true);
		fadeOut.setFillAfter(true);
		
		return fadeOut;
	}

}
