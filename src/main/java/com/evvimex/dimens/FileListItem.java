/*
 * Holds one row's data for FileListAdapter. The constructor and the getters both turn null text
 * into "", so the adapter can call length() without checks.
 */
package com.evvimex.dimens;

import android.graphics.Bitmap;

/**
 * One row of the file list: icon, title, info (detail) and details (subtitle). highlighted rows
 * are drawn green (new or checked items); bold rows have a bold title.
 */
public class FileListItem {

	/**
	 * Width and height of every row icon in pixels, used by RowSettings and the cloud list;
	 * RowSettings derives its padding from it.
	 */
	public static int iconSize = 44;

	public Bitmap icon;
	public String title;
	public String detail;
	public String subtitle;
	public boolean checked;
	public boolean highlighted;
	public boolean bold;
	/**
	 * volatile, so a change made on one thread is seen by others without locking.
	 */
	public volatile boolean thumbnailLoaded;

	public FileListItem(Bitmap icon, String title, String detail, String subtitle,
			boolean checked, boolean highlighted, boolean bold) {
		this.icon = icon;
		// null becomes "" here, so later reads need no null check unless the public field is set
		// to null afterwards.
		this.title = title == null ? "" : title;
		this.detail = detail == null ? "" : detail;
		this.subtitle = subtitle == null ? "" : subtitle;
		this.checked = checked;
		this.highlighted = highlighted;
		this.bold = bold;
	}

	public String getTitle() {
		return title == null ? "" : title;
	}

	public String getSubtitle() {
		return subtitle == null ? "" : subtitle;
	}

	public String getDetail() {
		return detail == null ? "" : detail;
	}

	public Bitmap getIcon() {
		return icon;
	}
}
