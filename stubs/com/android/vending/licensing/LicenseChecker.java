// Stand-in for the Android licensing library and its licence server, which can't be had here:
// the server always refuses, so every check ends in dontAllow().
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		// Calls back synchronously, unlike the library's.
		callback.dontAllow();
	}

	public void onDestroy() {
	}
}
