package uk.co.prilatra.android.sppreview;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
