/*
 * What one installed app shows in the list and what a backup needs; AppsLoaderRunnable.loadApps
 * fills every field except listIndex.
 */
package com.evvimex.appmanager;

import android.graphics.drawable.Drawable;

/**
 * One entry of AppManagerApp.apps: what a row shows, and the APK (apkName) that a backup copies.
 */
public class AppEntry extends AppInfo {

	public String apkName;
	public boolean running;
	public boolean privateApp;
	public String size;
	public Drawable icon;
	public String version;
	public String label;
	public int listIndex;
}
