/*
 * Shows the settings screen, built from R.xml.settings, in the theme chosen in ThemeSettings.
 */
package com.evvimex;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.evvimex.util.ThemeSettings;
import com.xnzs.evvimex.R;

/**
 * The settings screen. MainView reads the preferences again when it resumes.
 */
public class Preferences extends PreferenceActivity {

	/**
	 * Light and black themes are matched exactly, the holo themes ignoring case. Any other value
	 * keeps the manifest theme.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The theme must be set before super.onCreate to take effect, as on the other screens.
		if (ThemeSettings.theme.equals(ThemeSettings.lightTheme)) {
			this.setTheme(R.style.LightTheme);
		} else if (ThemeSettings.theme.equals(ThemeSettings.blackTheme)) {
			this.setTheme(R.style.BlackTheme);
		} else if (ThemeSettings.theme.equalsIgnoreCase(ThemeSettings.holoLightTheme)) {
			this.setTheme(android.R.style.Theme_Holo_Light);
		} else if (ThemeSettings.theme.equalsIgnoreCase(ThemeSettings.holoDarkTheme)) {
			this.setTheme(android.R.style.Theme_Holo);
		}

		super.onCreate(savedInstanceState);
		// Added after super.onCreate, once the activity is set up.
		addPreferencesFromResource(R.xml.settings);
	}
}
