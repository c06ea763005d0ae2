/*
 * Tests ProfileActivity and AvatarsActivity against a local ComicAppServer that records which
 * device registered each nickname. device changes the Android id, so a test can register a
 * nickname as one device and then try it as another. profile builds the activity and fills in
 * nickname and avatar URL; tap idles the looper so grid cells exist before clicking one; ok
 * presses the OK button.
 */
package uk.co.prilatra.android.sp;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.GridView;

import comicapp.ComicAppServer;

import java.io.File;

import net.jalsaria.services.UnlockablesManager;
import net.robotmedia.sp.Preferences;
import net.robotmedia.sp.ServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static uk.co.prilatra.android.sp.CommentsActivityTest.waitFor;

/**
 * The profile and the avatars screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

	private ComicAppServer mServer;
	private Context mContext = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		device("me");
		mServer = new ComicAppServer(0, new File("target"));
		mServer.start();
		System.setProperty("comicapp.host", mServer.getHost());
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	private void device(String id) {
		// Changing this id mid-test makes later requests come from a different device.
		Settings.Secure.putString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID, id);
	}

	private static ProfileActivity profile(String user, String url) {
		ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.txt_user)).setText(user);
		((EditText) activity.findViewById(R.id.txt_avatar)).setText(url);
		return activity;
	}

	private static GridView grid(android.app.Activity activity) {
		return (GridView) activity.findViewById(R.id.grd_avatars);
	}

	private static void tap(GridView grid, int i) {
		ShadowLooper.idleMainLooper();
		// Clicks the cell at position i, passing its view and 0 as the item id.
		grid.performItemClick(grid.getChildAt(i), i, 0);
	}

	private static void ok(ProfileActivity activity) {
		activity.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void anEmptyNicknameOrABadURLIsRefused() {
		// A blank nickname is refused first; then a real nickname with a malformed URL is refused
		// too, and nothing is saved.
		ProfileActivity activity = profile(" ", "");
		ok(activity);
		assertEquals("Nickname required", ShadowToast.getTextOfLatestToast());
		activity = profile("ann", "not a url");
		ok(activity);
		assertEquals("Invalid url", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNull(Preferences.getCommentsUser(mContext));
	}

	@Test
	public void aNewNicknameIsRegisteredAndSavedWithThePickedAvatar() throws Exception {
		ProfileActivity activity = profile("ann", "");
		// Cell 1 of the default grid is the ramona avatar, which is saved by its drawable name.
		tap(grid(activity), 1);
		ok(activity);
		waitFor(activity::isFinishing);
		assertEquals("ann", Preferences.getCommentsUser(mContext));
		assertEquals("sp_avatar_ramona_color", Preferences.getCommentsAvatar(mContext));
		// Once "ann" is registered here, another device can no longer register it.
		device("other");
		assertFalse(ServiceManager.registerNickname(mContext, "ann"));
	}

	@Test
	public void aNicknameHeldByAnotherDeviceIsRefusedAndOKIsEnabledAgain() throws Exception {
		device("other");
		assertTrue(ServiceManager.registerNickname(mContext, "bob"));
		device("me");
		ProfileActivity activity = profile("bob", "");
		ok(activity);
		// OK stays disabled while the nickname check runs and is enabled again after the refusal.
		assertFalse(activity.findViewById(R.id.btn_ok).isEnabled());
		waitFor(() -> activity.findViewById(R.id.btn_ok).isEnabled());
		assertEquals("The nickname is already taken. Please try another one.", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNull(Preferences.getCommentsUser(mContext));
	}

	@Test
	public void theAvatarsOfOneLockShowAndATapSavesOne() {
		Intent intent = new Intent(mContext, AvatarsActivity.class).putExtra(AvatarsActivity.EXTRA_SOURCE, "avatars_03");
		AvatarsActivity activity = Robolectric.buildActivity(AvatarsActivity.class, intent).setup().get();
		GridView grid = grid(activity);
		// The avatars_03 set holds three avatars; cell 2 is wallace, saved by its drawable name.
		assertEquals(3, grid.getCount());
		tap(grid, 2);
		assertEquals("sp_03_avatar_wallace", Preferences.getCommentsAvatar(mContext));
	}

	@Test
	public void theProfileShowsALockedSetOnlyOnceItsSecretIsUnlocked() {
		// The profile shows three avatars by default; unlocking avatars_03 adds its three for six
		// in all.
		assertEquals(3, grid(profile("", "")).getCount());
		UnlockablesManager.unlock(mContext, "avatars_03");
		assertEquals(6, grid(profile("", "")).getCount());
	}
}
