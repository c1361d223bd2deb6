/*
 * Shows a loading dialog while a background thread loads the installed apps, and appsLoaded, the
 * AppLoadListener callback, dismisses it. The theme comes from the shared ThemeSettings value, and
 * the sort and thumbnail settings come from the default shared preferences.
 */
package com.evvimex.appmanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.evvimex.util.ThemeSettings;
import com.xnzs.evvimex.R;

import java.text.NumberFormat;

public class AppManagerA extends Activity implements AppLoadListener {

	// Variables
	String sortSetting;
	/**
	 * Static, so it is shared across instances and overwritten on each onCreate.
	 */
	public static boolean app_show_thumb;
	boolean ascendingOrder;
	public ProgressDialog dialog;
	NumberFormat numberFormat;
	Activity activity;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Track application started
		com.avg.toolkit.e.a.a(this, "ACTION_APP_MNGR_SCREEN_DISPLAYED");

		// The theme is set before super.onCreate so it applies to the window; if no name matches,
		// the manifest theme stays.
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

		// With readAgain false, the XML defaults are written only on the first call ever, so user
		// choices are not reset.
		PreferenceManager.setDefaultValues(this, R.xml.app_manager_settings,
				false);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		loadPreferences(prefs);

		setContentView(R.layout.start);

		activity = this;
		// Show the dialog when starting
		showLoadingDialog();

		// start thread for loading the time-consuming methods to load the
		// applications
		new Thread(new AppsLoaderRunnable(this)).start();

	}

	private void loadPreferences(SharedPreferences prefs) {

		ascendingOrder = prefs.getBoolean("app_ascending_order", true);
		sortSetting = prefs.getString("app_sort_files_setting",
				"name");
		app_show_thumb = prefs.getBoolean("app_show_thumb", true);
	}

	public void appsLoaded(boolean successful) {
		// The dialog is set in showLoadingDialog before the loader thread starts, so it exists by
		// the time this runs.
		dialog.dismiss();
	}

	/**
	 * Method for showing the relevant dialog
	 */
	private void showLoadingDialog() {

		// show the dialog
		dialog = new ProgressDialog(this);
		dialog.setTitle(R.string.app_manager);
		dialog.setMessage(getResources().getString(
				R.string.loading_installed_apps_info));
		dialog.setIndeterminate(true);
		// The user cannot cancel the dialog with Back, so only appsLoaded removes it.
		dialog.setCancelable(false);
		dialog.show();

	}

}
