package uk.co.prilatra.android.sp;

import android.app.Activity;

/**
 * Shows the screens of a comic. Plain form: finished under its own issue.
 */
public class ScreenBrowserActivity extends Activity {
}
