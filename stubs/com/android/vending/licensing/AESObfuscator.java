// Stand-in for the Android licensing library, which no registry serves: only what the service calls.
package com.android.vending.licensing;

public class AESObfuscator {
	/**
	 * Ignores its arguments, unlike the library's.
	 */
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
