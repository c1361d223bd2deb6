package com.evvimex.appmanager;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;

import com.evvimex.util.ThemeSettings;
import com.xnzs.evvimex.R;

/**
 * This class presents the preference screen to the user of the application manager.
 */
public class AppManagerPreferences extends PreferenceActivity {

    /**
     * Method is called then activity is first started.
     * We load up the preferences screen from the defined XML.
     *
     * @param savedInstanceState The current instance of the application.
     */
	@Override
    public void onCreate(Bundle savedInstanceState) {

        // Same theme choice as the other screens: it must come before super.onCreate, and an
        // unknown name keeps the manifest theme.
        if (ThemeSettings.theme.equals(ThemeSettings.lightTheme)) {
            this.setTheme(R.style.LightTheme);
        } else if (ThemeSettings.theme.equals(ThemeSettings.blackTheme)) {
            this.setTheme(R.style.BlackTheme);
        } else if (ThemeSettings.theme.equalsIgnoreCase(ThemeSettings.holoLightTheme)) {
            this.setTheme(android.R.style.Theme_Holo_Light);
        } else if (ThemeSettings.theme.equalsIgnoreCase(ThemeSettings.holoDarkTheme)) {
            this.setTheme(android.R.style.Theme_Holo);
        }

        // Must be requested before any content is added, so it comes before
        // addPreferencesFromResource.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.app_manager_settings);
    }
}
