package net.robotmedia.provider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

import net.robotmedia.utils.DataCache;

/**
 * Decodes the body into a Drawable. Results are kept by URL in a cache that all image providers
 * share.
 */
public abstract class ImageProvider extends DataProvider<Drawable> {

	private static final int CACHE_CAPACITY = 32;
	private static final DataCache<String, Drawable> sCache = new DataCache<String, Drawable>(CACHE_CAPACITY);

	@Override
	protected Drawable getFromCache() {
		synchronized (sCache) {
			return sCache.get(getUrl());
		}
	}

	@Override
	protected void storeOnCache(Drawable data) {
		synchronized (sCache) {
			sCache.put(getUrl(), data);
		}
	}

	@Override
	protected boolean validateData(Drawable data) {
		return data != null;
	}

	/**
	 * Returns null when the body is not an image.
	 */
	@Override
	protected Drawable process(InputStream is) {
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		return bitmap != null ? new BitmapDrawable(getContext().getResources(), bitmap) : null;
	}
}
