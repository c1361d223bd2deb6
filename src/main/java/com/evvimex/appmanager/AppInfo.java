/*
 * Base of AppEntry, holding only the package name an app is addressed by.
 */
package com.evvimex.appmanager;

/**
 * An installed app, as the uninstall and launch actions address it.
 */
public class AppInfo {

	public String packageName;
}
