/*
 * Static helpers shared by the Robolectric tests: writing default preferences, starting MainView
 * with or without accepting its licence dialog, running the main looper, and reading texts from
 * views and adapter rows. Waiting advances the main looper's clock in 100 ms steps and sleeps
 * briefly on the real clock between steps, so both delayed posts and background threads can
 * progress. Every helper uses the current test's application from RuntimeEnvironment.
 */
package com.evvimex;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Small helpers shared by the tests: preferences, starting MainView, waiting for work. */
public final class TestSupport {

	private TestSupport() {
	}

	/** The default SharedPreferences the app reads. */
	public static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Stores a String, Boolean, Integer or Long under key in the default preferences. */
	public static void setPref(String key, Object value) {
		SharedPreferences.Editor editor = prefs().edit();
		// The boxed type decides the setter; anything else, null included, is stored as its
		// String.valueOf text, so null is stored as the string null.
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		// commit writes before returning, so the next read sees the value.
		editor.commit();
	}

	/** The external storage root MainView lists first. */
	public static File storageRoot() {
		// mkdirs lets tests create files in the root at once, and the directory is returned
		// whether or not it already existed.
		File root = Environment.getExternalStorageDirectory();
		root.mkdirs();
		return root;
	}

	/** Starts MainView and accepts the licence dialog with its OK, as a user does, when it shows. */
	public static ActivityController<MainView> startMain() {
		return startMain(null);
	}

	public static ActivityController<MainView> startMain(Intent intent) {
		// The key is read before launching; when eula_ is missing it counts as true, so the first
		// start in a fresh test presses OK on the latest alert dialog.
		boolean licenceShows = prefs().getBoolean("eula_", true);
		ActivityController<MainView> controller = launch(intent);
		if (licenceShows) {
			latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		}
		return controller;
	}

	/** Starts MainView (create, start, resume, visible) and waits (at most 5 s) until its file list is loaded. */
	public static ActivityController<MainView> launch(Intent intent) {
		// setup takes the activity through create, start, resume and visible; the wait's result is
		// not checked, so after 5 s the method returns whether or not the list has loaded.
		ActivityController<MainView> controller = Robolectric.buildActivity(MainView.class, intent).setup();
		MainView main = controller.get();
		waitUntil(() -> fileList(main).getAdapter() != null, 5000);
		return controller;
	}

	/** The file view MainView uses now: the icon grid or the list. */
	public static AdapterView<?> fileList(MainView main) {
		// isListIconMode selects the grid, otherwise the list.
		return main.isListIconMode ? main.unzipGView : main.unzipLView;
	}

	/** Runs what is due on the main looper now. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets background threads and delayed main-looper posts run for about one second. */
	public static void settle() {
		// The condition never holds, so the full second always runs.
		waitUntil(() -> false, 1000);
	}

	/** Idles the main looper (advancing its clock) until condition holds or timeoutMs passes. */
	public static boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
		// The deadline is on the wall clock while the looper's clock moves 100 ms per step, so
		// simulated time can run far ahead: a 5000 ms wait with 20 ms sleeps can take about 250
		// steps, which is about 25 s of looper time.
		long end = System.currentTimeMillis() + timeoutMs;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		} while (System.currentTimeMillis() < end);
		// One last idle and check after the deadline, so work finished during the final sleep
		// still counts.
		shadowOf(Looper.getMainLooper()).idle();
		return condition.getAsBoolean();
	}

	/** The AlertDialog shown last, or null. */
	public static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The texts of every TextView in v (v included), joined by " | ". */
	public static String texts(View v) {
		StringBuilder out = new StringBuilder();
		collect(v, out);
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		// Walks depth first, parent before children; empty TextViews are skipped and the separator
		// goes only between non-empty texts, so a row with a name and a blank size yields just the
		// name.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(out.length() > 0 ? " | " : "").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** One entry per adapter row of list: the texts of the row's view. */
	public static List<String> rows(AdapterView<?> list) {
		List<String> rows = new ArrayList<>();
		Adapter adapter = list.getAdapter();
		// Each row view is built fresh from the adapter rather than taken from the children on
		// screen, so rows outside the visible area are included; a null adapter gives an empty
		// list.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(texts(adapter.getView(i, null, list)));
		}
		return rows;
	}
}
