/*
 * Stand-in for the licence library's checker. There is no licence server here, so every check is
 * refused.
 */
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		callback.dontAllow();
	}

	public void onDestroy() {
	}
}
