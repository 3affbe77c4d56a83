// Stand-in for the Android licensing library, which no registry serves: only what the service calls.
package com.android.vending.licensing;

public interface LicenseCheckerCallback {
	void allow();

	void dontAllow();

	void applicationError(ApplicationErrorCode errorCode);

	/**
	 * Empty here; the library's enum has codes.
	 */
	enum ApplicationErrorCode {
	}
}
