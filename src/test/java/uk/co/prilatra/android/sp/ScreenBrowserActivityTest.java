/*
 * Checks that the screen browser, opened from the viewer's menu, lists the screens of the raw
 * comic with the current position and a thumbnail. It also checks that choosing a screen there
 * moves the viewer to it. The viewer is driven through ViewerActivityTest's helpers. The browser
 * is built separately, so its result is handed back to the viewer with receiveResult.
 */
package uk.co.prilatra.android.sp;

import android.app.Activity;
import android.content.Intent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenBrowserActivityTest {

	@Test
	public void showsTheScreensAndGoReturnsTheChosenOne() throws Exception {
		ViewerActivity viewer = ViewerActivityTest.open(ViewerActivityTest.RAW, null, false);
		// Moving to the second screen first makes the browser open at index 1, which is why the
		// label reads 2 / 3 rather than 1 / 3.
		ViewerActivityTest.menu(viewer, R.id.item_next_screen);
		ViewerActivityTest.menu(viewer, R.id.item_browse);
		Intent intent = shadowOf(viewer).getNextStartedActivityForResult().intent;
		assertEquals(ScreenBrowserActivity.class.getName(), intent.getComponent().getClassName());

		ScreenBrowserActivity browser = Robolectric.buildActivity(ScreenBrowserActivity.class, intent).setup().get();
		Gallery gallery = (Gallery) browser.findViewById(R.id.gallery);
		assertEquals(3, gallery.getCount());
		assertEquals("2 / 3", ((TextView) browser.findViewById(R.id.txt_screen_number)).getText().toString());
		ImageView thumbnail = (ImageView) gallery.getSelectedView();
		// The thumbnail arrives some time after setup. Poll up to 200 times at 50 ms (about 10 s),
		// running the main looper each time, and read the selected view again after each pass.
		for (int i = 0; i < 200 && thumbnail.getDrawable() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			thumbnail = (ImageView) gallery.getSelectedView();
		}
		// 60 is the width the viewer tests also see for this comic's screen bitmap.
		assertEquals(60, thumbnail.getDrawable().getIntrinsicWidth());

		gallery.setSelection(2);
		browser.findViewById(R.id.btn_screen_browser).performClick();
		assertTrue(browser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
		// Selection 2 should leave the viewer on the third screen (index 2) with frame -1, once
		// its load finishes.
		shadowOf(viewer).receiveResult(intent, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
		ViewerActivityTest.waitFor(viewer);
		ViewerActivityTest.assertAt(viewer, 2, -1);
	}
}
