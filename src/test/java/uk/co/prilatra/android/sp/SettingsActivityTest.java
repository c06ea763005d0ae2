/*
 * Checks two rows of the settings list: the relock row locks an unlocked secret again, which a
 * toast and the secrets index rows both show, and the profile row starts the profile screen.
 */
package uk.co.prilatra.android.sp;

import android.widget.ListView;

import net.jalsaria.services.UnlockablesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void relockLocksTheOpenSecretsAgainAndProfileOpensProfile() {
		IndexActivity secrets = IndexActivityTest.start("@xml/secrets");
		// Unlocking sketch_01 turns the third index row from ??? into the sketch entry, so the
		// relock below can be seen to undo it.
		UnlockablesManager.unlock(secrets, "sketch_01");
		assertEquals("[Secrets] ???/Read Volume 1 to the end ???/Read the solo to the end Sketch/An early sketch",
				IndexActivityTest.rows(secrets));

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Run the tasks posted during setup before the list is read and clicked.
		ShadowLooper.idleMainLooper();
		ListView list = settings.getListView();
		// Rows: Comments, profile, Comic, lock_unlockables, redownload, ...
		shadowOf(list).performItemClick(3);
		assertEquals(settings.getString(R.string.secrets_locked), ShadowToast.getTextOfLatestToast());
		// The already open index shows the relocked row again as ???, with its own hint, without
		// being reopened.
		assertEquals("[Secrets] ???/Read Volume 1 to the end ???/Read the solo to the end ???/Look at the cover",
				IndexActivityTest.rows(secrets));

		shadowOf(list).performItemClick(1);
		assertEquals(ProfileActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}
}
