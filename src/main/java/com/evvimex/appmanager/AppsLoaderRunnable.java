/*
 * Builds the list of installed apps for the app manager screen. run does the package query and the
 * sort off the UI thread, and then, on the UI thread, publishes the list through AppManagerApp,
 * signals appsLoaded and replaces the loading activity with AppManagerMain. loadApps is also used
 * by AppsReloadRunnable.
 */
package com.evvimex.appmanager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evvimex.appmanager.packlist.AppManagerApp;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the installed apps on a worker thread. Back on the UI thread it fills AppManagerApp,
 * closes the loading dialog, starts AppManagerMain and finishes the loading screen.
 */
class AppsLoaderRunnable implements Runnable {

	final AppManagerA activity;

	AppsLoaderRunnable(AppManagerA activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Loading and sorting both happen here, off the UI thread.
		final ArrayList apps = loadApps(activity);
		new AppListSorter().sort(apps, activity.ascendingOrder, activity.sortSetting);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Both static fields point at the same sorted list.
				AppManagerApp.apps = AppManagerApp.appList = apps;
				activity.appsLoaded(true);
				activity.startActivity(new Intent(activity, AppManagerMain.class));
				// Finishing removes the loading screen, so back does not return to it.
				activity.finish();
			}
		});
	}

	/**
	 * One AppEntry per installed package; the size is that of its APK in MB, with at most one
	 * decimal. An APK that cannot be read cannot be backed up, so it is marked private.
	 */
	static ArrayList loadApps(Context context) {
		PackageManager pm = context.getPackageManager();
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(1);
		// Package names that have a live process; one process can list several packages, and each
		// of them counts as running.
		HashSet running = new HashSet();
		List processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningAppProcesses();
		// getRunningAppProcesses may return null, and then no app counts as running.
		if (processes != null) {
			for (Iterator it = processes.iterator(); it.hasNext();) {
				running.addAll(Arrays.asList(((ActivityManager.RunningAppProcessInfo) it.next()).pkgList));
			}
		}
		ArrayList apps = new ArrayList();
		for (Iterator it = pm.getInstalledPackages(0).iterator(); it.hasNext();) {
			PackageInfo info = (PackageInfo) it.next();
			ApplicationInfo appInfo = info.applicationInfo;
			AppEntry entry = new AppEntry();
			entry.packageName = info.packageName;
			entry.label = appInfo.loadLabel(pm).toString();
			// A missing versionName shows as empty.
			entry.version = info.versionName == null ? "" : info.versionName;
			entry.apkName = appInfo.sourceDir;
			File apk = new File(appInfo.sourceDir);
			// Bytes divided by 1048576: 1,572,864 bytes gives "1.5 MB" and 5,242,880 bytes gives
			// "5 MB", using the default locale's decimal sign.
			entry.size = numberFormat.format(apk.length() / 1048576.0) + " MB";
			entry.privateApp = !apk.canRead();
			entry.running = running.contains(info.packageName);
			entry.icon = appInfo.loadIcon(pm);
			apps.add(entry);
		}
		return apps;
	}
}
