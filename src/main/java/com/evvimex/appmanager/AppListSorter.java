/*
 * Orders a list of AppEntry objects with Collections.sort, either by APK file size or by label.
 */
package com.evvimex.appmanager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Sorts the loaded apps in place, by the app_sort_files_setting value: "size" sorts by APK size,
 * any other value by name (ignoring case).
 */
public class AppListSorter {

	public void sort(ArrayList apps, final boolean ascending, String sortSetting) {
		final boolean bySize = "size".equals(sortSetting);
		Collections.sort(apps, new Comparator() {
			@Override
			public int compare(Object first, Object second) {
				AppEntry a = (AppEntry) first;
				AppEntry b = (AppEntry) second;
				int result;
				if (bySize) {
					long difference = new File(a.apkName).length() - new File(b.apkName).length();
					// The byte difference can exceed the int range, so only its sign is used.
					result = difference < 0 ? -1 : (difference > 0 ? 1 : 0);
				} else {
					result = a.label.compareToIgnoreCase(b.label);
				}
				// Negated for descending order: labels "b" and "a" compare as 1, which becomes -1.
				return ascending ? result : -result;
			}
		});
	}
}
