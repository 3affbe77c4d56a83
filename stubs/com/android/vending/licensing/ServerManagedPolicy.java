// Stand-in for the Android licensing library, which no registry serves: only what the service calls.
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
	/**
	 * Ignores both arguments, unlike the library's.
	 */
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
