/*
 * Builds the settings screen from the preferences XML resource and attaches click handlers to
 * three preferences found by key. One calls UnlockablesManager.restore and confirms with a short
 * toast, one opens the profile screen, and one deletes the bundled comic and moves to the loading
 * screen. Each lookup is null-checked, so a key missing from the XML just leaves that preference
 * without a handler.
 */
package uk.co.prilatra.android.sp;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import net.jalsaria.services.UnlockablesManager;
import net.robotmedia.sp.FileManager;

public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any findPreference call, because the lookups search the hierarchy this
		// inflates.
		addPreferencesFromResource(R.xml.preferences);
		Preference preference = findPreference("lock_unlockables");
		if (preference != null) {
			preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
				public boolean onPreferenceClick(Preference preference) {
					UnlockablesManager.restore(SettingsActivity.this);
					Toast toast = Toast.makeText(SettingsActivity.this, R.string.secrets_locked, Toast.LENGTH_SHORT);
					toast.show();
					// Returning true marks the click as handled.
					return true;
				}
			});
		}
		preference = findPreference("profile");
		if (preference != null) {
			preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
				public boolean onPreferenceClick(Preference preference) {
					startActivity(new Intent(SettingsActivity.this, ProfileActivity.class));
					return true;
				}
			});
		}
		preference = findPreference("redownload");
		if (preference != null) {
			preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
				public boolean onPreferenceClick(Preference preference) {
					FileManager.deleteBundledComic(SettingsActivity.this);
					// Finishing first keeps the settings screen off the back stack behind the
					// loading screen; startActivity still works on a finishing activity.
					SettingsActivity.this.finish();
					startActivity(new Intent(SettingsActivity.this, LoadingActivity.class));
					return true;
				}
			});
		}
	}

}
