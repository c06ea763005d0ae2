package net.robotmedia.activity;

import android.app.Activity;

/**
 * The Activity that the app's activities extend.
 */
public class ExtendedActivity extends Activity {
}
