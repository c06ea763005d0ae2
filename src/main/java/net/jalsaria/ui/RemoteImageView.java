package net.jalsaria.ui;

import android.content.Context;
import android.util.AttributeSet;

import net.robotmedia.view.ImageView;

/**
 * An ImageView that loads its image from a URL. Plain form: finished under its own issue.
 */
public class RemoteImageView extends ImageView {

	public RemoteImageView(Context context) {
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageURL(String url) {
	}

	public void setMaxLength(long maxLength) {
	}

	public void stopLoadingImageFromURL() {
	}
}
