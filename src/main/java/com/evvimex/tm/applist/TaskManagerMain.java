/*
 * Lists the running app processes by name. A tap asks the system to end the background processes
 * of every package in that process, then reads the list again. The process snapshot and the
 * adapter's names are built together in the same order, which lets a list position index straight
 * into processes.
 */
package com.evvimex.tm.applist;

import android.app.ActivityManager;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvimex.util.ThemeSettings;
import com.xnzs.evvimex.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The task manager: lists the running app processes. A tap ends the background processes of the
 * packages in that process and refreshes the list.
 */
public class TaskManagerMain extends ListActivity {

	ActivityManager activityManager;
	/**
	 * Snapshot from the last refreshProcesses call. Row positions in the list view index into it.
	 */
	ArrayList processes;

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
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		refreshProcesses();
	}

	/**
	 * Reads the running app processes again and shows their names.
	 */
	void refreshProcesses() {
		List running = activityManager.getRunningAppProcesses();
		// getRunningAppProcesses may return null. An empty list then shows an empty screen instead
		// of failing.
		processes = running == null ? new ArrayList() : new ArrayList(running);
		ArrayList names = new ArrayList(processes.size());
		for (Iterator it = processes.iterator(); it.hasNext();) {
			names.add(((ActivityManager.RunningAppProcessInfo) it.next()).processName);
		}
		setListAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		// position matches processes because the adapter and processes came from one
		// refreshProcesses call.
		String[] packages = ((ActivityManager.RunningAppProcessInfo) processes.get(position)).pkgList;
		for (int i = 0; i < packages.length; i++) {
			activityManager.killBackgroundProcesses(packages[i]);
		}
		// Rebuilds the list so that ended processes disappear. A process that survives
		// killBackgroundProcesses stays listed.
		refreshProcesses();
	}
}
