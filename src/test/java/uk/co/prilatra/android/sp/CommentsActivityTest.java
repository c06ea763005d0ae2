/*
 * Tests the comments screen against a local ComicAppServer seeded with twelve comments, from user1
 * (newest) to user12 (oldest), one minute apart. Setting the device id to "me" makes every request
 * come from one device. start builds the activity and polls until the list has rows; list, row and
 * post reach into its views. waitFor sleeps while running the main looper, so results posted from
 * background work reach the views. The last test drives RemoteImageView directly with three image
 * URLs.
 */
package uk.co.prilatra.android.sp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import comicapp.ComicAppServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import net.jalsaria.ui.RemoteImageView;
import net.robotmedia.sp.AbstractCommentsActivity;
import net.robotmedia.sp.Preferences;
import net.robotmedia.sp.model.Comment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

	private ComicAppServer mServer;
	private Context mContext = RuntimeEnvironment.getApplication();

	/**
	 * Up to 100 tries 100 ms apart (about 10 s), idling the main looper each round; the final
	 * assert fails the test if the condition never became true.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Before
	public void setUp() throws Exception {
		Settings.Secure.putString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID, "me");
		// Serves files below target, where the avatar test copies its png.
		mServer = new ComicAppServer(0, new File("target"));
		mServer.start();
		System.setProperty("comicapp.host", mServer.getHost());
		long now = System.currentTimeMillis();
		for (int i = 1; i <= 12; i++) {
			// Comment i is i minutes old: user1 is 60000 ms old and user12 720000 ms, so
			// newest-first order runs user1 to user12.
			mServer.addComment("scott_pilgrim", "user" + i, "sp_avatar_scott_color.png", "iphone", false, "message " + i, now - i * 60000);
		}
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	private CommentsActivity start() throws InterruptedException {
		CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class).setup().get();
		// The null check on the list comes first so getChildCount is never called before the list
		// exists.
		waitFor(() -> activity.findViewById(android.R.id.list) != null && list(activity).getChildCount() > 0);
		return activity;
	}

	private static ListView list(CommentsActivity activity) {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	private static String row(CommentsActivity activity, int i, int id) {
		// Uses getChildAt, so i counts only rows currently laid out on screen.
		return ((TextView) list(activity).getChildAt(i).findViewById(id)).getText().toString();
	}

	private static void post(CommentsActivity activity, String message) {
		((EditText) activity.findViewById(R.id.txt_comment)).setText(message);
		activity.findViewById(R.id.btn_post).performClick();
		// Idles so any toast, dialog or started activity from the click is recorded before the
		// test asserts.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void commentsLoadNewestFirstWithAuthorMessageAndMeta() throws Exception {
		CommentsActivity activity = start();
		assertEquals("user1 message 1", row(activity, 0, R.id.comment));
		// user1 is one minute old, shown as "1m ago", and its source "iphone" is displayed as
		// "iPhone".
		assertEquals("1m ago via iPhone", row(activity, 0, R.id.meta));
		assertEquals("user2 message 2", row(activity, 1, R.id.comment));
		// The loading text stops once the comments are shown.
		Field field = AbstractCommentsActivity.class.getDeclaredField("mStatusText");
		field.setAccessible(true);
		TextView status = (TextView) field.get(activity);
		String loading = status.getText().toString();
		// Two seconds of looper time would change the status text if a loading animation were
		// still running.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(loading, status.getText().toString());
	}

	@Test
	public void anEmptyMessageIsRefused() throws Exception {
		CommentsActivity activity = start();
		post(activity, "  ");
		assertEquals("Message required", ShadowToast.getTextOfLatestToast());
		// A blanks-only message counts as empty: a toast refuses it and no profile screen is
		// started.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void withNoNicknamePostOpensTheProfile() throws Exception {
		CommentsActivity activity = start();
		// No nickname is stored yet, so posting opens ProfileActivity instead.
		post(activity, "hello");
		assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theFirstPostAsksForTheTermsAndOKPostsIt() throws Exception {
		// With a nickname stored but the terms not yet accepted, the post first shows the terms
		// dialog; OK sends it and stores the terms flag.
		Preferences.setCommentsUser(mContext, "ann");
		CommentsActivity activity = start();
		post(activity, "hello");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Terms of service", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The new comment is the newest, so it appears in row 0 as "author message".
		waitFor(() -> row(activity, 0, R.id.comment).equals("ann hello"));
		assertEquals("Comment posted!", ShadowToast.getTextOfLatestToast());
		assertTrue(Preferences.getCommentsTerms(mContext));
	}

	@Test
	public void scrollingToTheEndLoadsOlderComments() throws Exception {
		CommentsActivity activity = start();
		ListView list = list(activity);
		// The first page holds 10 of the 12 comments; selecting position 9, the last row, loads
		// the other two, so user11 lands at position 10.
		assertEquals(10, list.getCount());
		list.setSelection(9);
		waitFor(() -> list.getCount() == 12);
		assertEquals("user11", ((Comment) list.getItemAtPosition(10)).author);
	}

	@Test
	public void withTheServerDownTheStatusAndAToastTell() throws Exception {
		// Stopping the server before the activity starts makes the first load fail.
		mServer.stop();
		CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class).setup().get();
		TextView status = (TextView) activity.findViewById(R.id.txt_loading);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("OH NOES!", status.getText().toString());
		assertEquals("Comments unreachable or unavailable. Please try again later.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAvatarURLLoadsUnlessItsBodyIsTooLongOrItsLoadWasStopped() throws Exception {
		// Copied below target/avatars so the server can serve it.
		File png = new File("target/avatars/a.png");
		png.getParentFile().mkdirs();
		Files.copy(new File("src/main/res/drawable/sp_avatar_scott_color.png").toPath(), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The nanoTime query plus a different suffix gives each view its own URL.
		String url = mServer.getHost() + "/avatars/a.png?" + System.nanoTime();
		RemoteImageView loaded = new RemoteImageView(mContext);
		RemoteImageView tooLong = new RemoteImageView(mContext);
		RemoteImageView stopped = new RemoteImageView(mContext);
		// A limit one byte below the file size makes the body too long, so that view must stay
		// empty.
		tooLong.setMaxLength(png.length() - 1);
		loaded.setImageURL(url + "a");
		tooLong.setImageURL(url + "b");
		stopped.setImageURL(url + "c");
		// The load is stopped and a resource set instead; assertSame later shows the stopped load
		// never replaced it.
		stopped.stopLoadingImageFromURL();
		stopped.setImageResource(R.drawable.sp_03_avatar_kim);
		Drawable kim = stopped.getDrawable();
		waitFor(() -> loaded.getDrawable() instanceof BitmapDrawable);
		// After the first image arrives, five more looper rounds give the other two loads time to
		// deliver anything.
		for (int i = 0; i < 5; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertNull(tooLong.getDrawable());
		assertSame(kim, stopped.getDrawable());
	}
}
