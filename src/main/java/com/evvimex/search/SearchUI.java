/*
 * Search screen that collects a keyword, a start folder and optional size and date limits, and
 * keeps them in the "search" shared preferences. Values are loaded into the widgets on create and
 * on every resume, and written back on every pause. Pressing search shows a progress dialog and
 * starts a SearchTask thread, which reads the package-visible widgets and fields directly and
 * posts its completion through this activity's handler.
 */
package com.evvimex.search;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.evvimex.util.ThemeSettings;
import com.xnzs.evvimex.R;

import java.io.File;

public class SearchUI extends Activity implements View.OnClickListener,
		Animation.AnimationListener, CompoundButton.OnCheckedChangeListener {
	private Button searchButton;
	private Button advancedButton;
	private CheckBox searchInFilesCheckBox;
	private CheckBox subfolderCheckBox;
	private CheckBox externalCheckBox;
	CheckBox largerThanCheckBox;
	CheckBox lessThanCheckBox;
	CheckBox fromDateCheckBox;
	private Button fromDateButton;
	CheckBox toDateCheckBox;
	private Button toDateButton;
	EditText lessThanInput;
	EditText largerThanInput;
	EditText searchWordInput;
	LinearLayout advancedView;
	private SharedPreferences preferences;
	private boolean searchInFiles;
	private boolean searchInSubfolders;
	private boolean largerThan;
	private boolean lessThan;
	private boolean fromDate;
	private boolean toDate;
	/**
	 * Size limits in kilobytes, kept as text; SearchTask overwrites them from the inputs, parses
	 * them and multiplies by 1024.
	 */
	String lessSize;
	String largerSize;
	private final String searchInFilesKey = "searchInFiles";
	private final String searchInSubfoldersKey = "searchInSubfolders";
	private final String largerThanKey = "largerThan";
	private final String lessThanKey = "lessThan";
	private final String fromDateKey = "fromDate";
	private final String fromDateYearKey = "fromDateYear";
	private final String fromDateMonthKey = "fromDateMonth";
	private final String fromDateDayKey = "fromDateDay";
	private final String toDateKey = "toDate";
	private final String toDateYearKey = "toDateYear";
	private final String toDateMonthKey = "toDateMonth";
	private final String toDateDayKey = "toDateDay";
	private final String lessSizeKey = "lessSize";
	private final String largerSizeKey = "largerSize";
	private final String advancedKey = "advanced";
	private boolean externalStorageFound;
	private boolean extSdCardFound;
	private boolean advanced = false;
	/**
	 * Default search root, used while the external checkbox is unticked or when no extra mount
	 * path exists.
	 */
	private String rootPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	/**
	 * Base folder for the spinner, set by refreshFolders; SearchTask joins a chosen subfolder name
	 * onto it.
	 */
	String searchRoot = "";
	Spinner folderSpinner;
	private final String external1Path = "/mnt/external1";
	private final String extSdCardPath = "/mnt/extSdCard";
	private final String sdCard1Path = "storage/sdcard1";
	private DatePickerDialog fromDatePicker;
	private DatePickerDialog toDatePicker;
	/**
	 * Date parts as DatePickerDialog reports them, with zero-based months, which GregorianCalendar
	 * in SearchTask also expects, so they pass through unchanged.
	 */
	int fromDateYear;
	int fromDateMonth;
	int fromDateDay;
	int toDateYear;
	int toDateMonth;
	int toDateDay;
	/**
	 * Replaced on each search; SearchCompleteTask cancels whichever dialog this field holds when
	 * the search ends.
	 */
	ProgressDialog progressDialog;
	/**
	 * Created while the activity is built on the main thread, so runnables that SearchTask posts
	 * here run on the UI thread.
	 */
	Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		com.avg.toolkit.e.a.a(this, "ACTION_SEARCH_SCREEN_DISPLAYED");
		
		// set up theme
		if (ThemeSettings.theme.equals(ThemeSettings.lightTheme)) {
			// The theme is set before super.onCreate and setContentView so the layout is inflated
			// with it.
			setTheme(R.style.LightTheme);
		} else if (ThemeSettings.theme.equals(ThemeSettings.blackTheme)){
			setTheme(R.style.BlackTheme);
		} else if (ThemeSettings.theme.equalsIgnoreCase(ThemeSettings.holoLightTheme)) {
			setTheme(android.R.style.Theme_Holo_Light);
		} else if (ThemeSettings.theme.equalsIgnoreCase(ThemeSettings.holoDarkTheme)) {
			setTheme(android.R.style.Theme_Holo);
		}

	    super.onCreate(savedInstanceState);
		setContentView(R.layout.search_main_ui);

		initViews();
	}

	/**
	 * Initialize all components on the screen
	 */
	private void initViews() {
		searchWordInput = (EditText) findViewById(R.id.etSearchWord);
		searchButton = (Button) findViewById(R.id.btnSearch);
		searchButton.setOnClickListener(this);
		advancedButton = (Button) findViewById(R.id.btnAdvanced);
		advancedButton.setOnClickListener(this);
		searchInFilesCheckBox = (CheckBox) findViewById(R.id.cbSearchInFiles);
		searchInFilesCheckBox.setOnCheckedChangeListener(this);
		subfolderCheckBox = (CheckBox) findViewById(R.id.cbSubfolder);
		subfolderCheckBox.setOnCheckedChangeListener(this);
		externalCheckBox = (CheckBox) findViewById(R.id.cbExternal);
		externalCheckBox.setOnCheckedChangeListener(this);

		largerThanInput = (EditText) findViewById(R.id.etLargerThan);
		// On first creation largerThan is still false here, so the input starts disabled;
		// restoreState later ticks the checkbox if stored, and the listener enables the input.
		largerThanInput.setEnabled(largerThan);
		largerThanCheckBox = (CheckBox) findViewById(R.id.cbLargerThan);
		largerThanCheckBox.setOnCheckedChangeListener(this);
		lessThanInput = (EditText) findViewById(R.id.etLessThan);
		lessThanInput.setEnabled(lessThan);
		lessThanCheckBox = (CheckBox) findViewById(R.id.cbLessThan);
		lessThanCheckBox.setOnCheckedChangeListener(this);
		fromDateButton = (Button) findViewById(R.id.btnFromDate);
		fromDateButton.setOnClickListener(this);
		fromDateCheckBox = (CheckBox) findViewById(R.id.cbFromDate);
		fromDateCheckBox.setOnCheckedChangeListener(this);
		toDateButton = (Button) findViewById(R.id.btnToDate);
		toDateButton.setOnClickListener(this);

		toDateCheckBox = (CheckBox) findViewById(R.id.cbToDate);
		toDateCheckBox.setOnCheckedChangeListener(this);

		advancedView = (LinearLayout) findViewById(R.id.advancedView);
		// The advanced panel always starts hidden and only appears through toggleAdvanced.
		advancedView.setVisibility(View.GONE);
		restoreState();
		refreshFolders();

	}

	/**
	 * Refreshes the list of available folders according Use External checkbox
	 */
	private void refreshFolders() {
		// The flags are cleared first so that a mount which has since disappeared is no longer
		// reported.
		externalStorageFound = false;
		extSdCardFound = false;
		searchRoot = rootPath;
		// Only the first existing path in this chain counts; searchRoot moves to it only while the
		// external checkbox is ticked.
		if (new File(external1Path).exists()) {
			externalStorageFound = true;
			if (externalCheckBox.isChecked()) {
				searchRoot = external1Path;
			}
		} else if (new File(sdCard1Path).exists()) {
			externalStorageFound = true;
			if (externalCheckBox.isChecked()) {
				searchRoot = sdCard1Path;
			}
		} else if (new File(extSdCardPath).exists()) {
			extSdCardFound = true;
			if (externalCheckBox.isChecked()) {
				searchRoot = extSdCardPath;
			}
		}

		if (externalStorageFound || extSdCardFound) {
			externalCheckBox.setVisibility(View.VISIBLE);
		}
		folderSpinner = (Spinner) findViewById(R.id.spinnerFolder);
		String[] folderList;
		// get all directories
		folderList = new File(searchRoot).list(org.apache.commons.io.filefilter.DirectoryFileFilter.INSTANCE);
		String[] list;
		if (folderList != null && folderList.length > 0) {
			// Entry 0 is the full root path and the rest are bare names: root /sdcard with DCIM
			// and Music gives [/sdcard, DCIM, Music]. SearchTask tells the root apart by comparing
			// with searchRoot.
			list = new String[folderList.length + 1];
			list[0] = searchRoot;
			int i = 1;
			for (String folder : folderList) {
				list[i] = folder;
				i++;
			}
		} else {
			// With no subfolders, or when listing fails, the only choice is the root itself.
			list = new String[1];
			list[0] = searchRoot;
		}
		ArrayAdapter<String> folderAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, list);

		// A new adapter on each call resets the selection to the first entry, the root.
		folderSpinner.setAdapter(folderAdapter);
	}

	/**
	 * Restores all component values from the search preferences
	 */
	private void restoreState() {
		// Runs from initViews and again on every onResume, so the values saved in onPause are put
		// back after the user returns from another screen.
		loadPreferences();
		searchInFilesCheckBox.setChecked(searchInFiles);
		subfolderCheckBox.setChecked(searchInSubfolders);
		largerThanCheckBox.setChecked(largerThan);
		lessThanCheckBox.setChecked(lessThan);
		fromDateCheckBox.setChecked(fromDate);
		// The date buttons are enabled directly, because setChecked fires the listener only when
		// the checked state actually changes.
		fromDateButton.setEnabled(fromDate);
		toDateCheckBox.setChecked(toDate);
		toDateButton.setEnabled(toDate);
		lessThanInput.setText(lessSize);
		largerThanInput.setText(largerSize);
		// configure date picker
		fromDatePicker = new DatePickerDialog(this, fromDateListener,
				fromDateYear, fromDateMonth, fromDateDay);
		// Both pickers are rebuilt on every restore so that they open at the stored dates.
		toDatePicker = new DatePickerDialog(this, toDateListener, toDateYear,
				toDateMonth, toDateDay);
	}

	/**
	 * Loads all component values from the search preferences
	 */
	private void loadPreferences() {
		preferences = getSharedPreferences("search", MODE_PRIVATE);
		searchInFiles = preferences.getBoolean(searchInFilesKey, false);
		searchInSubfolders = preferences.getBoolean(searchInSubfoldersKey,
				true);
		largerThan = preferences.getBoolean(largerThanKey, false);
		lessThan = preferences.getBoolean(lessThanKey, false);
		fromDate = preferences.getBoolean(fromDateKey, false);
		toDate = preferences.getBoolean(toDateKey, false);
		// When nothing is saved, the inputs get "0" and "2048" kilobytes; SearchTask scales 2048
		// to 2048 * 1024 = 2,097,152 bytes.
		lessSize = preferences.getString(lessSizeKey, "0");
		largerSize = preferences.getString(largerSizeKey, "2048");
		advanced = preferences.getBoolean(advancedKey, false);
		fromDateYear = preferences.getInt(fromDateYearKey, 2000);
		fromDateMonth = preferences.getInt(fromDateMonthKey, 1);
		fromDateDay = preferences.getInt(fromDateDayKey, 1);
		toDateYear = preferences.getInt(toDateYearKey, 2020);
		toDateMonth = preferences.getInt(toDateMonthKey, 11);
		toDateDay = preferences.getInt(toDateDayKey, 31);
	}

	/**
	 * Persists all values from the components on Search UI
	 */
	public void saveComponentsState() {
		// Called from onPause; commit writes synchronously, so the values are stored before the
		// next restoreState reads them.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(searchInFilesKey, searchInFilesCheckBox.isChecked());
		editor.putBoolean(searchInSubfoldersKey, subfolderCheckBox.isChecked());
		editor.putBoolean(largerThanKey, largerThanCheckBox.isChecked());
		editor.putBoolean(lessThanKey, lessThanCheckBox.isChecked());
		// An empty size field is stored as "0", so a restored field always holds digits rather
		// than an empty string.
		if (lessThanInput.getText().toString().length() > 0) {
			editor.putString(lessSizeKey, lessThanInput.getText().toString());
		} else {
			editor.putString(lessSizeKey, "0");
		}
		if (largerThanInput.getText().toString().length() > 0) {
			editor.putString(largerSizeKey, largerThanInput.getText()
					.toString());
		} else {
			editor.putString(largerSizeKey, "0");
		}
		editor.putBoolean(fromDateKey, fromDateCheckBox.isChecked());
		editor.putBoolean(toDateKey, toDateCheckBox.isChecked());
		editor.putBoolean(advancedKey, advanced);
		editor.putInt(fromDateYearKey, fromDateYear);
		editor.putInt(fromDateMonthKey, fromDateMonth);
		editor.putInt(fromDateDayKey, fromDateDay);
		editor.putInt(toDateYearKey, toDateYear);
		editor.putInt(toDateMonthKey, toDateMonth);
		editor.putInt(toDateDayKey, toDateDay);
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored buttons; clicks from any other view do
		// nothing.
		if (v == advancedButton) {
			toggleAdvanced();
		}else if (v == fromDateButton) {
			// pick date
			fromDatePicker.show();
		} else if (v == toDateButton) {
			toDatePicker.show();
		} else if (v == searchButton) {
			// start search
			startSearch();
		}
	}

	/**
	 * Expand or collapse advanced search view
	 */
	private void toggleAdvanced() {
		// The panel fades out over 800 ms and fades in over 100 ms; its visibility flips in
		// onAnimationEnd.
		if (advancedView.isShown()) {
			fadeAdvancedView(1.0f, 0.0f, 800);
		} else {
			fadeAdvancedView(0.0f, 1.0f, 100);
		}
		com.avg.toolkit.e.a.a(this, "CATEGORY_MENU_ITEM", "ACTION_SEARCH_SCREEN_ADVANCED_CLICK", null, 0);
	}

	/**
	 * Method starts search according selected advanced and basic criteria
	 */
	private void startSearch() {
		// The dialog must exist before the thread starts, because SearchCompleteTask cancels
		// progressDialog when the search finishes.
		showProgress();
		SearchTask searcher = new SearchTask(this);
		searcher.start();
		
		com.avg.toolkit.e.a.a(this, "CATEGORY_MENU_ITEM", "ACTION_SEARCH_SCREEN_SEARCH_CLICK", null, 0);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each size or date checkbox enables its own input or button; toggling the external
		// checkbox rebuilds the folder list for the new root.
		if (buttonView == largerThanCheckBox) {
			largerThanInput.setEnabled(largerThanCheckBox.isChecked());
		} else if (buttonView == lessThanCheckBox) {
			lessThanInput.setEnabled(lessThanCheckBox.isChecked());
		} else if (buttonView == fromDateCheckBox) {
			fromDateButton.setEnabled(fromDateCheckBox.isChecked());
		} else if (buttonView == toDateCheckBox) {
			toDateButton.setEnabled(toDateCheckBox.isChecked());
		} else if (buttonView == externalCheckBox) {
			// refresh file tree
			refreshFolders();

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving on every pause lets the restoreState call in onResume find the latest values.
		saveComponentsState();
	}

	@Override
	protected void onResume() {
		super.onResume();

		restoreState();
	}

	private DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// store date
			fromDateYear = year;
			fromDateMonth = monthOfYear;
			fromDateDay = dayOfMonth;

		}
	};

	private DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// store date
			toDateYear = year;
			toDateMonth = monthOfYear;
			toDateDay = dayOfMonth;

		}
	};

	/**
	 * Creates progress dialog
	 */
	private void showProgress() {
		// A new dialog for each search; the field then points at the newest dialog, and that is
		// the one SearchCompleteTask cancels.
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		String message = getResources().getString(R.string.searching);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * Handles visibility of Search Advanced panel activated through Advanced
	 * button
	 * 
	 * @param startOffset
	 *            transparency level to start
	 * @param endOffset
	 *            transparency level to end with
	 * @param duration
	 *            animation length
	 */
	private void fadeAdvancedView(float startOffset, float endOffset,
			int duration) {
		// create alpha animation
		AlphaAnimation animation = new AlphaAnimation(startOffset, endOffset);
		// Start and end are alpha levels from 0 (transparent) to 1 (opaque), and duration is in
		// milliseconds.
		animation.setAnimationListener(this);
		animation.setDuration(duration);
		advancedView.startAnimation(animation);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Hide or show Advanced Search panel
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// Visibility follows the panel's state when the animation ends: a hidden panel becomes
		// VISIBLE and a shown one becomes GONE.
		if (!advancedView.isShown()) {
			advancedView.setVisibility(View.VISIBLE);
		} else {
			advancedView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
