/*
 * Reloads the apps with loadApps off the UI thread and posts the result to activity.handler.
 */
package com.evvimex.appmanager;

import com.evvimex.appmanager.packlist.AppManagerApp;

import java.util.ArrayList;

/**
 * Reloads the installed apps when AppManagerMain restarts, then swaps in the new list, sorts it,
 * redraws the rows and closes the loading dialog on the UI thread.
 */
class AppsReloadRunnable implements Runnable {

	final AppManagerMain activity;

	AppsReloadRunnable(AppManagerMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final ArrayList apps = AppsLoaderRunnable.loadApps(activity);
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				AppManagerApp.apps = AppManagerApp.appList = apps;
				// Sorting after publishing still reaches the rows, because both statics hold this
				// same list object, and it is done before refreshPackList redraws.
				new AppListSorter().sort(apps, activity.ascendingOrder, activity.sortSetting);
				activity.appsList.refreshPackList();
				activity.appsLoaded(true);
			}
		});
	}
}
