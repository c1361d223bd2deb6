/*
 * Drives MainView under Robolectric into its settings, search, app manager, task manager, text
 * viewer and service screens, and checks what each screen shows and which intents it sends. Each
 * test starts MainView through TestSupport, which accepts the licence dialog, and reaches a screen
 * by clicking an options item with fromMenu. Robolectric only records started activities, so each
 * test builds the next activity by hand from the recorded intent. Files and packages are created
 * before MainView starts, so its first listing sees them. Results are read from static fields such
 * as FileManager.searchResults and FileManager.sortType, from the shadows of toasts, dialogs and
 * system managers, and from the next started activity or service.
 */
package com.evvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.ListPreference;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.evvimex.appmanager.AppManagerA;
import com.evvimex.appmanager.AppManagerMain;
import com.evvimex.appmanager.packlist.AppsListView;
import com.evvimex.search.SearchListUI;
import com.evvimex.search.SearchUI;
import com.evvimex.tm.applist.TaskManagerMain;
import com.evvimex.util.FileManager;
import com.xnzs.evvimex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J20 settings, J24 search, J25 app manager, J26 task manager, J18 text viewer, J30 toolkit service. */
@RunWith(RobolectricTestRunner.class)
public class ScreensJobsTest {

	/**
	 * The current test's Robolectric application: install writes APK files under its files dir and
	 * registers packages with its PackageManager shadow, and the service test reads started
	 * services from it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Creates the parent folders, fills the file with the given number of zero bytes, and only
	 * then sets the modification time, because writing afterwards would move the time again; for
	 * example write(f, 3 * 1024, now) gives a 3072-byte file dated now.
	 */
	private static File write(File file, int bytes, long modified) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[bytes]);
		}
		file.setLastModified(modified);
		return file;
	}

	/** Picks MainView's options item and returns the intent MainView sent. */
	private static Intent fromMenu(MainView main, int item) {
		// clickMenuItem runs MainView's options-item handling for that id; getNextStartedActivity
		// then pops the intent it recorded, or null if no activity was started.
		shadowOf(main).clickMenuItem(item);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void settingsChangeIsFollowedOnReturn() {
		// MainView is paused and stopped before the settings screen appears, as when a user leaves
		// it, so the restart below replays returning to it.
		ActivityController<MainView> main = TestSupport.startMain();
		Intent intent = fromMenu(main.get(), 5);
		main.pause().stop();
		// Setting a ListPreference value stores it in the default SharedPreferences, just as a
		// user's choice would.
		Preferences settings = Robolectric.buildActivity(Preferences.class, intent).setup().get();
		((ListPreference) settings.findPreference("list_type_setting")).setValue("icons");
		((ListPreference) settings.findPreference("sort_files_setting")).setValue("size");
		// restart, start and resume replay the return to MainView; settle then gives any reload,
		// whether posted on the main looper or run on a thread, about a second to finish.
		main.restart().start().resume();
		TestSupport.settle();
		// The icons choice must switch MainView to the grid view, and the size choice must land in
		// the static FileManager.sortType.
		assertTrue(main.get().isListIconMode);
		assertTrue(main.get().unzipGView.isShown());
		assertEquals("size", FileManager.sortType);
	}

	/**
	 * Sorts the file names so assertions do not depend on the order the search found them in; any
	 * element that is not a File throws ClassCastException.
	 */
	private static List<String> names(Collection<?> files) {
		List<String> names = new ArrayList<>();
		for (Object file : files) {
			names.add(((File) file).getName());
		}
		Collections.sort(names);
		return names;
	}

	/**
	 * Set by every search call to the intent the search screen started, or null when it started
	 * none; the assertions after each search read it.
	 */
	private Intent listIntent;

	/**
	 * Presses Search and returns the count toast. The found files stay in FileManager.searchResults,
	 * the intent that opens the result list (or null) in listIntent.
	 */
	private String search(SearchUI ui) {
		// The toast count before the click, so the wait below ends only after a new toast appears.
		int toasts = ShadowToast.shownToastCount();
		ui.findViewById(R.id.btnSearch).performClick();
		// The search is done once a new toast has shown and either nothing was found or the result
		// list was started; when results exist the toast alone is not enough, because the list
		// intent may come after it. The test fails if this takes more than 10 s.
		assertTrue(TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts
				&& (FileManager.searchResults == null || FileManager.searchResults.isEmpty()
				|| shadowOf(ui).peekNextStartedActivity() != null), 10000));
		// Popping the intent leaves the queue empty for the next search; the value is null when
		// nothing was found.
		listIntent = shadowOf(ui).getNextStartedActivity();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Opens the date dialog behind the button, sets 1 January of the given year (month 0 is
	 * January), confirms with OK and runs the main looper so the chosen date reaches the screen.
	 */
	private static void pickDate(SearchUI ui, int button, int year) {
		ui.findViewById(button).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
	}

	@Test
	public void searchByKeywordFolderAndFilters() throws IOException {
		// Three files: two whose names contain report in different letter case (3 KB written now
		// in docs, 1 KB written at an old fixed time in the root) and one 10-byte file that does
		// not match.
		File root = TestSupport.storageRoot();
		long old = new GregorianCalendar(2005, 0, 1, 12, 0).getTimeInMillis();
		File recent = write(new File(root, "docs/Report_new.txt"), 3 * 1024, System.currentTimeMillis());
		write(new File(root, "report_old.txt"), 1024, old);
		write(new File(root, "other.txt"), 10, old);
		MainView main = TestSupport.startMain().get();
		// SearchUI is built from the intent MainView started for options item 7.
		SearchUI ui = Robolectric.buildActivity(SearchUI.class, fromMenu(main, 7)).setup().get();
		((EditText) ui.findViewById(R.id.etSearchWord)).setText("report");

		// The keyword matches both report files regardless of case, so two are found and the
		// result list is started.
		assertEquals("2 file(s) found", search(ui));
		assertEquals(Arrays.asList("Report_new.txt", "report_old.txt"), names(FileManager.searchResults));
		assertEquals(SearchListUI.class.getName(), listIntent.getComponent().getClassName());

		// Selecting the docs entry of the folder spinner limits the search to that subfolder, so
		// only Report_new.txt matches; position 0 afterwards widens it again, as the later
		// searches still find report_old.txt in the root.
		Spinner folders = ui.findViewById(R.id.spinnerFolder);
		for (int i = 0; i < folders.getCount(); i++) {
			if ("docs".equals(folders.getItemAtPosition(i))) {
				folders.setSelection(i);
			}
		}
		assertEquals("1 file(s) found", search(ui));
		assertEquals(Arrays.asList("Report_new.txt"), names(FileManager.searchResults));
		folders.setSelection(0);

		// The advanced options appear later, so the test waits for their view before touching the
		// checkboxes.
		ui.findViewById(R.id.btnAdvanced).performClick();
		assertTrue(TestSupport.waitUntil(() -> ui.findViewById(R.id.advancedView).isShown(), 5000));
		// Each row turns on one filter and names the only file it should leave. With 2 in both
		// size fields, larger keeps the 3072-byte file and smaller keeps the 1024-byte one, so
		// these limits are not in bytes. A from date in the later year keeps only the new file,
		// and a to date in the earlier year keeps only the old one.
		String[][] filters = { { "larger", "Report_new.txt" }, { "smaller", "report_old.txt" },
				{ "from", "Report_new.txt" }, { "to", "report_old.txt" } };
		// Every pass sets all four checkboxes, so each filter is tested on its own, and both size
		// fields are refilled each time.
		for (String[] filter : filters) {
			CheckBox larger = ui.findViewById(R.id.cbLargerThan);
			CheckBox smaller = ui.findViewById(R.id.cbLessThan);
			larger.setChecked(filter[0].equals("larger"));
			((EditText) ui.findViewById(R.id.etLargerThan)).setText("2");
			smaller.setChecked(filter[0].equals("smaller"));
			((EditText) ui.findViewById(R.id.etLessThan)).setText("2");
			((CheckBox) ui.findViewById(R.id.cbFromDate)).setChecked(filter[0].equals("from"));
			((CheckBox) ui.findViewById(R.id.cbToDate)).setChecked(filter[0].equals("to"));
			if (filter[0].equals("from")) {
				pickDate(ui, R.id.btnFromDate, 2010);
			} else if (filter[0].equals("to")) {
				pickDate(ui, R.id.btnToDate, 2005); // the day report_old.txt was written
			}
			// The filter name is the assertion message, so a failure names the filter that broke.
			assertEquals(filter[0], "1 file(s) found", search(ui));
			assertEquals(filter[0], Arrays.asList(filter[1]), names(FileManager.searchResults));
		}

		((EditText) ui.findViewById(R.id.etSearchWord)).setText("");
		// With an empty keyword, and the to-date filter still on, the search reports zero and
		// starts no list, so listIntent stays null.
		assertEquals("0 file(s) found", search(ui));
		assertNull(listIntent);

		// the result list: a result's menu opens the file, or its folder in MainView
		((CheckBox) ui.findViewById(R.id.cbToDate)).setChecked(false);
		((EditText) ui.findViewById(R.id.etSearchWord)).setText("report_new");
		// With the date filter turned off just before, the search for report_new finds only the
		// new file and starts SearchListUI for it.
		search(ui);
		SearchListUI results = Robolectric.buildActivity(SearchListUI.class, listIntent).setup().get();
		ListView list = results.findViewById(R.id.searchListView);
		// Rows show each file's absolute path.
		assertEquals(recent.getAbsolutePath(), list.getItemAtPosition(0).toString());
		// Tapping a row opens a menu dialog: item 0 sends ACTION_VIEW for the file itself, and
		// item 1 sends a MainView intent flagged from-search that opens the folder holding the
		// file.
		list.performItemClick(null, 0, 0);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent open = shadowOf(results).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(recent.getAbsolutePath(), open.getData().getPath());
		list.performItemClick(null, 0, 0);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent folder = shadowOf(results).getNextStartedActivity();
		assertTrue(folder.getBooleanExtra("from-search", false));
		// Starting MainView with that intent shows the result's parent folder in the list view.
		MainView opened = TestSupport.startMain(folder).get();
		assertEquals(recent.getParentFile(), opened.unzipLView.file);
	}

	/**
	 * Registers a fake installed package with the PackageManager shadow. It gets a label, a
	 * version name built from the size (2048 gives 1.2048) and an APK of zero bytes with
	 * modification time 0 under the files dir, so a backup has a real file of known length to
	 * copy.
	 */
	private void install(String packageName, String label, int apkBytes) throws IOException {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = "1." + apkBytes;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.sourceDir = write(new File(app.getFilesDir(), packageName + ".apk"), apkBytes, 0).getPath();
		info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * Joins each row's toString with a trailing comma, for example Beta,Alpha, ; the result is
	 * used both to check the order and as the failure message.
	 */
	private static String rowLabels(AppsListView list) {
		StringBuilder labels = new StringBuilder();
		for (Object row : list.rowModelList) {
			labels.append(row).append(',');
		}
		return labels.toString();
	}

	/** Taps the row showing label and picks item of its backup / uninstall / launch menu. */
	private static void rowMenu(AppsListView list, String label, int item) {
		// A row is found by its label in the model list and clicked through the child view at its
		// offset from the first visible position, so the row must be on screen. The item indexes
		// 0, 1 and 2 are used below for backup, uninstall and launch.
		for (int i = 0; i < list.rowModelList.size(); i++) {
			if (list.rowModelList.get(i).toString().equals(label)) {
				list.getChildAt(i - list.getFirstVisiblePosition()).performClick();
			}
		}
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
	}

	@Test
	public void appManagerListsBacksUpUninstallsAndLaunches() throws IOException {
		// Sorting by size in descending order must put Beta (4096 bytes) before Alpha (2048
		// bytes).
		TestSupport.setPref("app_sort_files_setting", "size");
		TestSupport.setPref("app_ascending_order", false);
		install("com.example.alpha", "Alpha", 2048);
		install("com.example.beta", "Beta", 4096);
		// Only Beta gets a launcher activity with a MAIN and LAUNCHER filter, so launching it from
		// its menu can resolve a component.
		ComponentName launcher = new ComponentName("com.example.beta", "com.example.beta.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

		MainView main = TestSupport.startMain().get();
		// AppManagerA finishes itself after starting AppManagerMain, and the test builds
		// AppManagerMain from the intent it recorded.
		AppManagerA loading = Robolectric.buildActivity(AppManagerA.class, fromMenu(main, 2)).setup().get();
		assertTrue(TestSupport.waitUntil(() -> shadowOf(loading).peekNextStartedActivity() != null, 10000));
		assertTrue(loading.isFinishing());
		AppManagerMain manager = Robolectric.buildActivity(AppManagerMain.class,
				shadowOf(loading).getNextStartedActivity()).setup().get();
		TestSupport.idle();
		AppsListView list = manager.findViewById(R.id.appsListView);
		// contains rather than equals, because other installed packages may also be listed around
		// the two fake ones.
		assertTrue(rowLabels(list), rowLabels(list).contains("Beta,Alpha,"));

		// Backups are written to app_backup under the storage root, one file per package, named
		// after the package.
		File backups = new File(TestSupport.storageRoot(), "app_backup");
		Button backup = manager.findViewById(R.id.backupButton);
		rowMenu(list, "Alpha", 0);
		// The backup button is disabled while a backup runs, so its becoming enabled again marks
		// the end of the work.
		assertTrue(TestSupport.waitUntil(() -> backup.isEnabled(), 10000));
		assertEquals("Applications successfully backed up", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("com.example.alpha.apk"), Arrays.asList(backups.list()));

		// Check all changes its caption to Uncheck all; backup then copies every checked package,
		// and Beta's copy must have its full 4096 bytes.
		Button checkAll = manager.findViewById(R.id.checkAllButton);
		checkAll.performClick();
		assertEquals("Uncheck all", checkAll.getText().toString());
		backup.performClick();
		TestSupport.idle();
		assertTrue(TestSupport.waitUntil(() -> backup.isEnabled(), 10000));
		assertEquals("Applications successfully backed up", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(backups, "com.example.beta.apk").length() == 4096);

		// The uninstall item only sends ACTION_DELETE with a package: URI, and the launch item
		// starts Beta's launcher component.
		rowMenu(list, "Beta", 1);
		Intent uninstall = shadowOf(manager).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals(Uri.parse("package:com.example.beta"), uninstall.getData());
		rowMenu(list, "Beta", 2);
		assertEquals(launcher, shadowOf(manager).getNextStartedActivity().getComponent());
	}

	@Test
	public void taskManagerEndsTheTappedApp() {
		// These two processes, with pids 41 and 42, are the whole process list the task manager
		// sees.
		ActivityManager activityManager = app.getSystemService(ActivityManager.class);
		shadowOf(activityManager).setProcesses(Arrays.asList(
				new ActivityManager.RunningAppProcessInfo("com.example.music", 41, new String[] { "com.example.music" }),
				new ActivityManager.RunningAppProcessInfo("com.example.mail", 42, new String[] { "com.example.mail" })));
		MainView main = TestSupport.startMain().get();
		TaskManagerMain tasks = Robolectric.buildActivity(TaskManagerMain.class, fromMenu(main, 3)).setup().get();
		ListView list = tasks.getListView();
		// The list keeps the given order, with mail second; tapping it must ask ActivityManager to
		// end that package's background processes, which the shadow records.
		assertEquals(2, list.getCount());
		assertEquals("com.example.mail", list.getItemAtPosition(1));
		list.performItemClick(null, 1, 1);
		assertEquals("com.example.mail", shadowOf(activityManager).getBackgroundPackage());
	}

	@Test
	public void textFileOpensInTheTextViewer() throws IOException {
		// A two-line UTF-8 text file in the storage root.
		File text = new File(TestSupport.storageRoot(), "notes.txt");
		try (FileOutputStream out = new FileOutputStream(text)) {
			out.write("first line\nsecond line".getBytes("UTF-8"));
		}
		// the intent MainView.openFile sends for a file
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(text),
				new FileManager(app).getMimeType(text.getName()));
		// The intent is built the way MainView builds its own, using the MIME type FileManager
		// derives from the file name; resolving it against the manifest must choose TextActivity.
		assertEquals(TextActivity.class.getName(),
				app.getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
		TextActivity viewer = Robolectric.buildActivity(TextActivity.class, view).setup().get();
		// The text may arrive after setup, so the test waits up to 5 s for the whole content,
		// newline included.
		assertTrue(TestSupport.waitUntil(
				() -> "first line\nsecond line".equals(viewer.textView.getText().toString()), 5000));
	}

	@Test
	public void licenceOkSendsTheToolkitRequestToTheService() {
		// launch does not accept the licence, so the dialog is still showing; pressing its OK must
		// start a service with the __SAC extra set to 1000.
		TestSupport.launch(null);
		AlertDialog licence = TestSupport.latestDialog();
		licence.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		Intent request = shadowOf(app).getNextStartedService();
		assertEquals(1000, request.getIntExtra("__SAC", -1));
		assertEquals(AndroZipService.class.getName(),
				app.getPackageManager().resolveService(request, 0).serviceInfo.name);
		// Robolectric records started services without running them, so the test builds
		// AndroZipService with the recorded intent and delivers one start command; success shows
		// as a toolkit log line that begins with bundle 1000.
		Robolectric.buildService(AndroZipService.class, request).create().startCommand(0, 1);
		assertTrue(TestSupport.waitUntil(() -> ShadowLog.getLogsForTag("toolkit").stream()
				.anyMatch(log -> log.msg.startsWith("bundle 1000")), 5000));
	}
}
