package net.jalsaria.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.robotmedia.provider.ImageProvider;
import net.robotmedia.provider.ProviderManager;
import net.robotmedia.view.ImageView;

/**
 * An ImageView that loads its image from a URL through ImageProvider and ProviderManager, keeping
 * what it shows until the image arrives.
 */
public class RemoteImageView extends ImageView {

	private long mMaxLength = 0;
	private ImageProvider mProvider;

	public RemoteImageView(Context context) {
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageURL(String url) {
		stopLoadingImageFromURL();
		mProvider = new ImageProvider() {
			@Override
			protected Context getContext() {
				return RemoteImageView.this.getContext();
			}

			/**
			 * A body longer than the maximum length gives no image.
			 */
			@Override
			protected Drawable process(InputStream is) {
				if (mMaxLength <= 0) {
					return super.process(is);
				}
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[IO_BUFFER_SIZE];
				try {
					int read;
					while ((read = is.read(buffer)) != -1) {
						body.write(buffer, 0, read);
						if (body.size() > mMaxLength) {
							return null;
						}
					}
				} catch (IOException e) {
					return null;
				}
				return super.process(new ByteArrayInputStream(body.toByteArray()));
			}
		};
		// The image shown now stays until the remote one arrives.
		setDefaultImage(getDrawable());
		loadImageFromURL(url, mProvider);
	}

	/**
	 * Bodies longer than this many bytes are left out; 0 or less takes any length.
	 */
	public void setMaxLength(long maxLength) {
		mMaxLength = maxLength;
	}

	/**
	 * Drops the pending load, if any, so it can't replace an image set after this.
	 */
	public void stopLoadingImageFromURL() {
		if (mProvider != null) {
			mProvider.getDataReadyListeners().clear();
			ProviderManager.getInstance().removeProvider(mProvider);
			mProvider = null;
		}
	}
}
