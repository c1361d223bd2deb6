/*
 * Copies the four row views out of a RowSettings once, so callers reach them through getters
 * instead of looking them up again.
 */
package com.evvimex.dimens;

import android.widget.ImageView;
import android.widget.TextView;

/** Holds the views of one row that RowSettings built; subtitle and detail are null in a cell. */
public class ViewHolder {

	private final ImageView iconView;
	private final TextView titleView;
	private final TextView subtitleView;
	private final TextView detailView;

	/**
	 * References are copied at construction, so a view that RowSettings assigns later is not seen
	 * by this holder.
	 */
	public ViewHolder(RowSettings row) {
		this.iconView = row.iconView;
		this.titleView = row.titleView;
		this.subtitleView = row.subtitleView;
		this.detailView = row.detailView;
	}

	public ImageView getIconView() {
		return iconView;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getSubtitleView() {
		return subtitleView;
	}

	public TextView getDetailView() {
		return detailView;
	}
}
