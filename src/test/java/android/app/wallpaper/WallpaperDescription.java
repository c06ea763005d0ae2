package android.app.wallpaper;

/**
 * Robolectric's wallpaper shadow names this class, which the SDK 35 jar lacks; without it no
 * WallpaperManager can be made in a test.
 */
public final class WallpaperDescription {
}
