package net.robotmedia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import net.robotmedia.provider.DataProvider;
import net.robotmedia.provider.ImageProvider;
import net.robotmedia.provider.ProviderManager;
import net.robotmedia.utils.AnimationUtils;
import net.robotmedia.utils.UIUtils;

/**
 * The ImageView class can load images from a URL and show a rotating loading
 * drawable while they are being downloaded. Can be set to have a shadow on them.
 * 
 * loadImageFromURL() - Load an image from a URL <br />
 * setDefaultImage() - Set the default image to be temporarily displayed
 */
public class ImageView extends android.widget.ImageView {

	// Image parameters
	private Paint _shadow;
	private boolean _shadowEnabled;
	private Canvas _canvas;
	private Bitmap _bitmap;
	private Bitmap _shadowBitmap;
	private Drawable _defaultImage;
	private int _shadowWidthPixels;
	private static final float SHADOW_WIDTH = 2.0f; /* shadow width in DiPs */
	private String _loadingURL;
	private ScaleType _prevScaleType = null;
	private ImageProvider _provider = null;	
	
	/**
	 * Creates an ImageView.
	 * 
	 * @param context
	 */
	public ImageView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Creates the view from the XML file.
	 * 
	 * @param context
	 * @param attrs
	 */
	public ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * To be called by all constructors. Initialises the shadow paint.
	 * 
	 * @param context
	 */
	private void init(Context context) {
		_shadow = new Paint();
		// Blur radius and both shadow offsets use the same dip width converted to pixels, so the
		// shadow falls down and to the right.
		_shadowWidthPixels = UIUtils.dipToPixel(context, SHADOW_WIDTH);
		_shadow.setShadowLayer(UIUtils.dipToPixel(context, SHADOW_WIDTH),
				_shadowWidthPixels, _shadowWidthPixels, Color.BLACK);
	}
	
	private ImageProvider createProvider(final Context context) {
		return new ImageProvider() {
			@Override
			public Context getContext() {
				return context;
			}
		};
	}

	/**
	 * Loads an image from a URL.
	 * 
	 * @param url
	 * 			The URL to the image
	 */
	public void loadImageFromURL(String url) {
		// Resolves the context on each call, so the provider follows the view's current context.
		loadImageFromURL(url, null, new ImageProvider() {			
			@Override
			protected Context getContext() {
				return ImageView.this.getContext();
			}
		});
	}
	
	/**
	 * Loads an image from a URL.
	 * 
	 * @param url
	 * 			The URL to the image
	 * @param imageProvider
	 * 			The provider used to load the image.
	 */
	public void loadImageFromURL(String url, ImageProvider imageProvider) {
		// A null drawable means no loading animation is shown.
		loadImageFromURL(url, null, imageProvider);
	}
	
	/**
	 * Loads an image from a URL, showing a rotating drawable while loading.
	 * 
	 * @param url
	 * 			The URL to the image
	 * @param animatableResource
	 * 			The resource, typically from an R.drawable.
	 */
	public void loadImageFromURL(String url, int animatableResource) {
		loadImageFromURL(url, animatableResource, createProvider(getContext()));
	}
	
	/**
	 * Loads an image from a URL, showing a rotating drawable while loading.
	 * 
	 * @param url
	 * 			The URL to the image
	 * @param animatableResource
	 * 			The resource, typically from an R.drawable.
	 * @param imageProvider
	 * 			The provider used to load the image.
	 */
	public void loadImageFromURL(String url, int animatableResource, ImageProvider imageProvider) {
		loadImageFromURL(url, getContext().getResources().getDrawable(animatableResource), imageProvider);
	}
	
	/**
	 * Loads an image from a URL, showing a rotating drawable while loading.
	 * 
	 * @param url
	 * 			The URL to the image
	 * @param animatableDrawable
	 * 			The drawable shown while loading
	 */
	public void loadImageFromURL(String url, Drawable animatableDrawable) {
		loadImageFromURL(url, animatableDrawable, createProvider(getContext()));
	}
	
	/**
	 * Loads an image from a URL, showing a rotating drawable while loading.
	 * 
	 * @param url
	 * 			The URL to the image
	 * @param animatableDrawable
	 * 			The drawable shown while loading
	 * @param imageProvider
	 * 			The provider used to load the image.
	 */
	public void loadImageFromURL(String url, Drawable animatableDrawable, ImageProvider imageProvider) {
		
		// The default image replaces any previous image even when url is empty and nothing is
		// loaded.
		setImageDrawable(_defaultImage);

		// The listener compares against this field, so a result for an earlier URL is dropped once
		// a newer load has started.
		this._loadingURL = url;
		
		if (!TextUtils.isEmpty(_loadingURL)) {

			// Saved only once. A second load while the first is pending would otherwise record
			// CENTER_INSIDE as the original scale type.
			if (_prevScaleType == null)
				_prevScaleType = getScaleType();

			if (animatableDrawable != null) {
				setScaleType(ScaleType.CENTER_INSIDE);
				setImageDrawable(animatableDrawable);
	
				/* Rotates the loading animation */
				RotateAnimation anim = new RotateAnimation(0, 350,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				anim.setInterpolator(new LinearInterpolator());
				anim.setRepeatCount(Animation.INFINITE);
				anim.setDuration(1300);
				startAnimation(anim);
			}
			
			/* Let's remove the last provider if set */
			if(_provider != null) {
				// Keeps at most one of this view's providers registered with the manager.
				ProviderManager.getInstance().removeProvider(_provider);
			}
			
			/* Set new provider and add it to ProviderManager */
			_provider = imageProvider;
			// imageProvider must not be null, since it is dereferenced here.
			_provider.setUrl(url);
			_provider.addDataReadyListener(new DataProvider.OnDataReadyListener<Drawable>() {				
				@Override
				public void dataReady(Drawable drawable, String url, boolean isCachedResult) {
					// Runs even for a stale URL, so the spinner stops and the scale type is
					// restored on every result.
					setAnimation(null);

					if (_prevScaleType != null) {
						setScaleType(_prevScaleType);
						_prevScaleType = null;
					}

					if (url != null && url.equals(_loadingURL)) {
						// we acquired a drawable
						if(drawable != null) {
							setImageDrawable(drawable);
							// Only fresh downloads fade in. Cached results appear at once.
							if (!isCachedResult)
								startAnimation(AnimationUtils.fadeInAnimation());
							
						}
					}
				}					
			});
						
			ProviderManager.getInstance().addProvider(_provider);			
			ProviderManager.getInstance().start();
		}
	}

	/**
	 * Method overridden to handle scaling requirements
	 * 
	 * @param x
	 *            The canvas length
	 * @param y
	 *            The canvas height
	 * @param oldx
	 *            The old canvas length
	 * @param oldy
	 *            The old canvas height
	 */

	@Override
	protected void onSizeChanged(int x, int y, int oldx, int oldy) {
		super.onSizeChanged(x, y, oldx, oldy);

		Animation anim = getAnimation();		
		
		// instanceof already rejects null. Only the loading spinner is restarted, now at 700 ms
		// per turn.
		if((anim != null) && (anim instanceof RotateAnimation)) {
			/* Replace the running loading animation */
			setAnimation(null);
			
			/* Rotates the loading animation */
			RotateAnimation new_anim = new RotateAnimation(0, 350,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			new_anim.setInterpolator(new LinearInterpolator());
			new_anim.setRepeatCount(Animation.INFINITE);
			new_anim.setDuration(700);
			startAnimation(new_anim);
		}


		// Right and bottom padding are subtracted twice. For example, width 100 with left and
		// right padding 10 gives 70.
		int bWidth = this.getMeasuredWidth() - this.getPaddingLeft()
				- this.getPaddingRight() * 2;
		int bHeight = this.getMeasuredHeight() - this.getPaddingTop()
				- this.getPaddingBottom() * 2;
		if (bWidth > 0 && bHeight > 0) {
			// The previous shadow bitmap is recycled before a replacement is allocated at the new
			// size.
			if (_shadowBitmap != null) {
				_shadowBitmap.recycle();
			}
			
			_canvas = new Canvas();
			_shadowBitmap = Bitmap.createBitmap(bWidth, bHeight,
					Bitmap.Config.ARGB_8888);
			_canvas.setBitmap(_shadowBitmap);
		}

	}

	/**
	 * Overriden onDraw, this method will draw with a shadow before calling the
	 * super method.
	 */

	@Override
	protected void onDraw(Canvas canvas) {
		if (isShadowEnabled()) {
			// Relies on onSizeChanged having created _canvas and _shadowBitmap. Both stay null
			// until a size with positive inner width and height is seen.
			_canvas.drawPaint(_shadow);
			// Centres the shadow in the clip. For example, a clip right of 100 and a bitmap width
			// of 70 give 15 plus the left padding.
			int totalXPad = canvas.getClipBounds().right - _shadowBitmap.getWidth();
			int totalYPad = canvas.getClipBounds().bottom - _shadowBitmap.getHeight();
			canvas.drawBitmap(_shadowBitmap, (totalXPad / 2) + this.getPaddingLeft(), (totalYPad / 2) + this.getPaddingTop(), _shadow);
		}
		super.onDraw(canvas);
	}

	/**
	 * Overridden onMeasure, this method will measure itself before calling the
	 * parent's method.
	 */

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		/* If shadow enabled and bitmap is not initialized */
		if (isShadowEnabled() && _bitmap == null
				&& getDrawable() != null) {
			if (getDrawable() instanceof BitmapDrawable) {
				// Captured only once, so later drawables do not update _bitmap and the shadow
				// padding is added a single time.
				_bitmap = ((BitmapDrawable) getDrawable()).getBitmap();

				/* Add extra padding for the shadow. Approximate factor: 1.5 */
				setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight()
						+ (int) Math.round(_shadowWidthPixels * 1.5),
						getPaddingBottom()
								+ (int) Math.round(_shadowWidthPixels * 1.5));
			}
		}

		/* If bitmap not null, compute dimension by ourselves. */
		if (_bitmap != null && isShadowEnabled()) {
			// Height is capped by the spec size and the bitmap height, and width keeps the aspect
			// ratio. For example, a 200x100 bitmap with a spec height of 50 measures 100x50. An
			// unspecified height takes the bitmap's. The width spec is ignored.
			int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? _bitmap.getHeight()
					: Math.min(MeasureSpec.getSize(heightMeasureSpec), _bitmap.getHeight());
			int width = _bitmap.getWidth() * height / _bitmap.getHeight();
			setMeasuredDimension(width, height);

		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);		
		}
	}

	/**
	 * Gets the default image shown before an image is loaded.
	 * 
	 * @return The default image
	 */

	public Drawable getDefaultImage() {
		return _defaultImage;
	}

	/**
	 * Sets the default image shown before an image is loaded and displays it.
	 * 
	 * @param defaultImage
	 *            The default image
	 */

	public void setDefaultImage(Drawable defaultImage) {
		this._defaultImage = defaultImage;
		setImageDrawable(_defaultImage);
	}

	/* Getters */
	public boolean isShadowEnabled() {
		return _shadowEnabled;
	}

	/* Setters */

	public void setShadowEnabled(boolean shadowEnabled) {
		// Does not request layout or redraw. The flag takes effect on the next measure and draw.
		this._shadowEnabled = shadowEnabled;
	}
}
