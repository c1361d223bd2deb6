package com.evvimex.appmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evvimex.appmanager.packlist.AppManagerApp;
import com.evvimex.appmanager.packlist.AppsListView;
import com.evvimex.callback.FileManagerCallback;
import com.evvimex.util.FileManager;
import com.evvimex.util.ThemeSettings;
import com.xnzs.evvimex.R;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Main app manager screen. Lists installed apps, runs backups on background threads and takes
 * results back onto the UI thread through handler.
 */
public class AppManagerMain extends Activity implements AppLoadListener, FileManagerCallback {

	// Constants
	public static final int CONTEXT_BACKUP = 0;
	public static final int CONTEXT_UNINSTALL = 1;
	public static final int CONTEXT_SETTINGS = 2;

	/**
	 * Static, so other classes can use the default button color without a reference to this
	 * activity.
	 */
	public static int defaultTxtColor;

	// Variables
	AppManagerMain mainActivity;
	AppsListView appsList;
	Button checkAllButton;
	Button backupButton;

	/**
	 * Created during construction on the UI thread, so work that backup threads post here runs on
	 * the UI thread.
	 */
	Handler handler = new Handler();
	String backupFolder;
	String sortSetting;
	public ProgressDialog dialog;
	FileManager fileManager;
	NumberFormat numberFormat;
	public boolean app_show_thumb;
	boolean ascendingOrder;
	private boolean resumed;
	boolean backupRunning = false;
	int backupCount = 0;

	/**
	 * Called when activity is first created
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {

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

		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setProgressBarIndeterminateVisibility(false);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        loadPreferences(prefs);


		mainActivity = this;
		setContentView(R.layout.app_list_main);

		appsList = (AppsListView) findViewById(R.id.appsListView);
		// Gives the list a way back to this activity for its row actions.
		appsList.appManager = this;
		backupButton = (Button) findViewById(R.id.backupButton);
		checkAllButton = (Button) findViewById(R.id.checkAllButton);
		defaultTxtColor = backupButton.getTextColors().getDefaultColor();
		checkAllButton.setOnClickListener(new CheckAllListener(this));
		backupButton.setOnClickListener(new BackupClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		//flag so we know the onResume was called
		resumed = true;

		AppListSorter sorter = new AppListSorter();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Preferences are read again, since they may have changed in AppManagerPreferences. The
		// shared static AppManagerApp.apps list is then sorted and the view refreshed.
		loadPreferences(prefs);

		//sort the application list
		sorter.sort(AppManagerApp.apps, ascendingOrder, sortSetting);
		//refresh the list view
		mainActivity.appsList.refreshPackList();

	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Each return from a stopped state reloads the app list, for example after the system
		// uninstall screen or the preferences screen.
		showLoadingDialog();

		// start thread for loading the time-consuming methods to load the
		// applications
		new Thread(new AppsReloadRunnable(this)).start();

		resumed = false;

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Load the preferences.
	 * @param prefs The SharedPreferences that have been stored to the file system.
	 */
	private void loadPreferences(SharedPreferences prefs) {

		backupFolder = prefs.getString("app_backup_folder", "app_backup");
		app_show_thumb = prefs.getBoolean("app_show_thumb", true);
		ascendingOrder = prefs.getBoolean("app_ascending_order", true);
		sortSetting = prefs.getString("app_sort_files_setting", "name");
	}

	// ========================================================================
	// Methods - MENU
	// ========================================================================

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			final ContextMenu.ContextMenuInfo menuInfo) {

		menu.add(0, 5, 5, R.string.cancel);
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {

		super.onCreateOptionsMenu(menu);

		MenuItem menuItem;

		// Ids select the case in onOptionsItemSelected (0 back, 1 about, 2 backup, 4 settings, 5
		// exit). The order argument sets the display position, so backup appears second.
		menuItem = menu.add(0, 0, 0, R.string.back); // back button
		menuItem.setIcon(R.drawable.upfolder);

		menuItem = menu.add(0, 2, 1, R.string.backup);
		menuItem.setIcon(R.drawable.backup);

		menuItem = menu.add(0, 1, 3, R.string.about_us); // About
		menuItem.setIcon(R.drawable.messagebox_info);

		menuItem = menu.add(0, 4, 4, R.string.settings); // Settings
		menuItem.setIcon(R.drawable.configure);

		menuItem = menu.add(0, 5, 5, R.string.exit); // exit
		menuItem.setIcon(R.drawable.exit);

		return true;

	}

	/**
	 * Called when menu item is selected.
	 * @param menuItem One menu item from the menu
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {

		super.onOptionsItemSelected(menuItem);

		switch (menuItem.getItemId()) {

		case 0: // back button
			finish();
			break;

		case 1: // about

			// Show dialog
			showAboutDialog();
			break;

		case 2: // backup

			// The request is ignored while backupRunning is set. ShowResultRunnable clears it when
			// the result arrives.
			if (!backupRunning) {
				startBackup();
			}

			break;

		case 4: // preferences
			Intent preferences = new Intent(this, AppManagerPreferences.class);
			startActivity(preferences);
			break;

		case 5: // quit
			// Ends the whole process, not only this activity.
			System.exit(0);
			break;
		}

		return true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		super.onContextItemSelected(item);
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		if (item.getItemId() == 0) {

			System.exit(0);

		} else if (item.getItemId() == 1) {

			finish();

		} else if (item.getItemId() == 2) {

		}

		return true;
	}

	/**
	 * Display the About dialog, which displays various information about app manager.
	 */
	private void showAboutDialog() {

		View aboutPopupLayout = View.inflate(this, R.layout.popup, null);
		TextView aboutTextView = (TextView) findViewById(R.id.aboutText);

		AlertDialog.Builder aboutDialog = new AlertDialog.Builder(this);
		aboutDialog.setTitle(R.string.app_name);
		aboutDialog.setIcon(R.drawable.messagebox_info);
		aboutDialog.setPositiveButton(R.string.ok_button, new AboutOkListener(this));
		aboutDialog.create();
		aboutDialog.setView(aboutPopupLayout);
		aboutDialog.show();
	}

	/**
	 * Method is called when process has been completed and displays the result of the process.
	 */
	@Override
	public void fileManagerResult(int result) {

		// Called from the backup thread. Posting to handler moves the result handling onto the UI
		// thread, where views may be changed.
		handler.post(new ShowResultRunnable(this, result));
	}

	/**
	 * Start the application backup
	 * This method runs in the user interface thread.
	 */
	final void startBackup() {

		//get the application files that need backing up
		ArrayList backupList = appsList.getFilesToBackup();
		// The number of apps in the current run; a single backup sets it to 1.
		backupCount = backupList.size();

		if (backupList.size() > 0) {

			//run in seperate thread so we don't freeze the GUI
			Runnable backupRunnable = new BackupRunnable(this, backupList);
			new Thread(backupRunnable).start();

			// The button stays disabled until ShowResultRunnable enables it again.
			backupButton.setEnabled(false);
			setProgressBarIndeterminateVisibility(true);
		} else {

			Toast toast = Toast.makeText(mainActivity,
					R.string.please_select_at_least_one_application,
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();

		}

	}

	/**
	 * Start backup for one application.
     * This method runs in the user interface thread.
	 */
	final void startSingleBackup() {

		backupCount = 1;

		//launch the one application backup in a new background thread
		Runnable singleBackup = new SingleBackupRunnable(this);
		new Thread(singleBackup).start();

		//report the action
		com.avg.toolkit.e.a.a(this, "CATEGORY_MENU_ITEM", "ACTION_APP_MNGR_SCREEN_BACKUP_APP_CLICK", null, 0);

		backupButton.setEnabled(false);
		setProgressBarIndeterminateVisibility(true);

	}

    /**
     * Uninstall the selected application from the user interface.
     * This method runs in the user interface thread.
     */
	final void uninstallSelected() {

		//create uri stating the application package name
		Uri packageURI = Uri.parse("package:" + ((AppInfo) AppManagerApp.apps.get(appsList.position)).packageName);

		//create the intent delete request to uninstall the application
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		startActivity(uninstallIntent);

		//report the event of uninstalling an application
		com.avg.toolkit.e.a.a(this, "CATEGORY_MENU_ITEM", "ACTION_APP_MNGR_SCREEN_UNINSTALL_APP_CLICK", null, 0);

	}

	/**
	 * Open the selected application from the user interface.
	 * This runs in the user interface thread.
	 */
	final void startSelectedApp() {

		try {

			PackageManager pm = getPackageManager();
			// getLaunchIntentForPackage returns null for a package with no launcher activity, and
			// such an app is not started.
			Intent activityIntent = pm.getLaunchIntentForPackage(((AppInfo) AppManagerApp.apps.get(appsList.position)).packageName);

			//only if ther is an activity to run
			if (activityIntent != null) {

				//start the activity
				startActivity(activityIntent);
			}
		} catch (Exception e) {

			e.printStackTrace();

		}

		//report global event of start app
		com.avg.toolkit.e.a.a(this, "CATEGORY_MENU_ITEM", "ACTION_APP_MNGR_SCREEN_START_APP_CLICK", null, 0);

	}

	/**
	 * Pop-up a dialog to offer the user the backup or uninstall option.
     * This runs in the user interface thread.
	 * @param listViewId The ListView position in the list.
	 */
	public void backupUninstallMenu(int listViewId) {

		// The position is static and is read by the uninstall, start and single backup actions
		// chosen in this dialog.
		AppsListView.position = listViewId;

		//creating alert dialog to offer backup and uninstall option
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog alert = builder.setItems(R.array.backup_uninstall, new BackupUninstallListener(this)).create();
		alert.show();
	}


	public void appsLoaded(boolean successful) {
		// Assumes showLoadingDialog already created dialog.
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
		// Not cancelable, so the user cannot dismiss the dialog before loading ends.
		dialog.setCancelable(false);
		dialog.show();

	}

}
