/*
 * Settings screen whose values go to the service's preferences file.
 */
package com.vellaza.shakeherbooty.lesson2;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class ShakeHerBootySettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Set before loading the XML, so the preferences bind to that file.
		getPreferenceManager().setSharedPreferencesName(ShakeHerBootyService.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.settings);
	}
}
