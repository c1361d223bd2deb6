/*
 * Two static references to the loaded apps, readable from any class without an instance.
 */
package com.evvimex.appmanager.packlist;

import java.util.ArrayList;

/**
 * The loaded apps. apps and appList always refer to the same list, so a row index is valid for
 * both.
 */
public class AppManagerApp {

	public static ArrayList apps;
	public static ArrayList appList;
}
