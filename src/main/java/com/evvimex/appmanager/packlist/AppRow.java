/*
 * Holds the display data of one app row; the highlight starts from the running flag. toString
 * returns the label, so list widgets that show an item through toString show that label.
 */
package com.evvimex.appmanager.packlist;

import android.graphics.drawable.Drawable;

/**
 * The model of one row of AppsListView. Private apps show no checkbox; running apps, and
 * apps backed up in this session, are highlighted.
 */
public class AppRow {

	final String label;
	boolean checked;
	boolean isPrivate;
	public boolean highlighted;
	Drawable icon;
	String version;
	String size;

	AppRow(AppsListView listView, String apkName, boolean running, boolean privateApp,
			String size, Drawable icon, String version, String label) {
		this.highlighted = running;
		this.isPrivate = privateApp;
		this.size = size;
		this.icon = icon;
		this.version = version;
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
