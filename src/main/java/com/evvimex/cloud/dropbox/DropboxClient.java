/*
 * Signs in to the Dropbox account and opens the cloud list. The static api is shared by the cloud
 * list and UploadService. openApi creates it lazily on the folder from the FOLDER_KEY setting and
 * links it again when LINKED_KEY was saved as true. checkAuth links it if needed and sets
 * authPending, then unlink, run when the activity resumes, saves the linked state through connect.
 */
package com.evvimex.cloud.dropbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.dropbox.client2.Api;
import com.evvimex.MainView;
import com.evvimex.cloud.CloudListView;
import com.evvimex.cloud.CloudService;
import com.evvimex.custom_controls.CloudLocalButton;
import com.evvimex.custom_controls.ToggleBtn;
import com.xnzs.evvimex.R;

import java.io.File;

/**
 * 
 * The Dropbox account: signs in and opens the cloud list
 * 
 */
public class DropboxClient extends CloudService {

	/** Setting with the folder that holds the cloud; unset means files/dropbox of the app. */
	static final String FOLDER_KEY = "dropbox_folder";
	/**
	 * Written only by connect and read by openApi when the api is built.
	 */
	static final String LINKED_KEY = "dropbox_linked";

	public static Api api;

	final MainView mainView;
	// null with holo themes, which have no cloud toolbar button
	final ToggleBtn cloudButton;
	final CloudLocalButton cloudLocalButton;
	private boolean authPending;

	public DropboxClient(MainView mainView, ToggleBtn cloudButton,
			CloudLocalButton cloudLocalButton) {
		this.mainView = mainView;
		this.cloudButton = cloudButton;
		this.cloudLocalButton = cloudLocalButton;
		// Clearing the shared api makes openApi build a new one with the current settings,
		// replacing one made earlier, for example by UploadService.
		api = null;
		openApi(mainView);
	}

	/** The API on the cloud folder, signed in again if the sign-in was kept. */
	static Api openApi(Context context) {
		if (api == null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// Without the setting the folder is "dropbox" inside the app's files directory.
			api = new Api(new File(prefs.getString(FOLDER_KEY,
					new File(context.getFilesDir(), "dropbox").getPath())));
			if (prefs.getBoolean(LINKED_KEY, false)) {
				api.link();
			}
		}
		return api;
	}

	@Override
	public void checkAuth() {
		if (!api.isLinked()) {
			// the sign-in (a stand-in that accepts at once); onResume completes it through unlink()
			api.link();
			authPending = true;
		}
		// busy is set even when the sign-in is still pending.
		busy = true;
		if (cloudButton != null) {
			cloudButton.setChecked(true);
		}
		((CloudListView) mainView.findViewById(R.id.cloudListView)).cloudService = this;
		// The cloud list's cloudService is already set at this point, before the click below shows
		// that list.
		cloudLocalButton.setVisibility(View.VISIBLE);
		// performClick checks the button again, and its listener shows the cloud list
		cloudLocalButton.setChecked(false);
		cloudLocalButton.performClick();
	}

	/** Keeps the sign-in, so it survives a restart of the app. */
	@Override
	public void connect() {
		PreferenceManager.getDefaultSharedPreferences(mainView).edit()
				.putBoolean(LINKED_KEY, api.isLinked()).commit();
	}

	/** Completes a sign-in started by checkAuth: the activity resumes where a sign-in screen returns. */
	@Override
	public void unlink() {
		// Only a sign-in started by checkAuth that ended linked is saved; otherwise resuming
		// changes nothing.
		if (authPending && api.isLinked()) {
			authPending = false;
			connect();
		}
	}
}
