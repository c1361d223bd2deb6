/*
 * Builds file-row views in code. The static text sizes are shared by every instance and by
 * FileListAdapter, and each constructor recomputes them from rowSize, so a new rowSize takes
 * effect when the next row is built. Each instance keeps the views of the last row it built for
 * the adapter's ViewHolder.
 */
package com.evvimex.dimens;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the views of one file row in code. rowSize is the row_setting preference (10, 14 or 17);
 * the text sizes follow it.
 */
public class RowSettings {

	/**
	 * Drives the three text sizes below; they only follow it when a RowSettings is constructed.
	 */
	public static int rowSize = 17;
	public static float textSizeTitle = 17;
	public static float textSizeSubtitle = 13;
	public static float textSize = 17;

	private final Context context;
	ImageView iconView;
	TextView titleView;
	TextView subtitleView;
	TextView detailView;

	public RowSettings(Context context) {
		this.context = context;
		textSizeTitle = rowSize;
		textSize = rowSize;
		// The subtitle is three quarters of rowSize: 17 gives 12.75, 14 gives 10.5, and 10 gives
		// 7.5.
		textSizeSubtitle = rowSize * 0.75f;
	}

	/** A row: icon, then the title with the info beside it, and the details below. */
	public View buildFileRow(String title, String detail, String subtitle, Bitmap icon,
			boolean highlighted, boolean bold, boolean checked) {
		// With iconSize 44 the padding is 7 pixels around the row, and the text block is indented
		// 14.
		int pad = FileListItem.iconSize / 6;
		LinearLayout row = newRow(LinearLayout.HORIZONTAL, Gravity.CENTER_VERTICAL, icon);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setPadding(pad * 2, 0, 0, 0);
		LinearLayout firstLine = new LinearLayout(context);
		firstLine.setOrientation(LinearLayout.HORIZONTAL);
		titleView = newText(title, textSizeTitle, highlighted, bold);
		// A width of 0 with weight 1 gives the title all the space left, so the detail keeps its
		// natural width at the right end.
		firstLine.addView(titleView, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// The detail is never highlighted, but it follows the bold flag.
		detailView = newText(detail, textSizeTitle, false, bold);
		firstLine.addView(detailView);
		texts.addView(firstLine);
		subtitleView = newText(subtitle, textSizeSubtitle, false, false);
		texts.addView(subtitleView);
		// The text block takes the width beside the icon.
		row.addView(texts, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return row;
	}

	/** A compact cell (icon grid): the icon above the title, no info or details. */
	public View buildListRow(String title, String detail, String subtitle, Bitmap icon,
			boolean highlighted, boolean bold, boolean checked) {
		LinearLayout cell = newRow(LinearLayout.VERTICAL, Gravity.CENTER_HORIZONTAL, icon);
		// The cell's title uses the smaller subtitle size and a single line under the icon.
		titleView = newText(title, textSizeSubtitle, highlighted, bold);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		titleView.setSingleLine(true);
		cell.addView(titleView);
		// Null tells FileListAdapter that this layout has no detail or subtitle view to fill.
		detailView = null;
		subtitleView = null;
		return cell;
	}

	/** A padded layout that starts with the icon. */
	private LinearLayout newRow(int orientation, int gravity, Bitmap icon) {
		int pad = FileListItem.iconSize / 6;
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(orientation);
		row.setGravity(gravity);
		row.setPadding(pad, pad, pad, pad);
		iconView = new ImageView(context);
		iconView.setImageBitmap(icon);
		// The icon is fixed at iconSize square, whatever the bitmap's own size.
		row.addView(iconView, new LinearLayout.LayoutParams(FileListItem.iconSize,
				FileListItem.iconSize));
		return row;
	}

	private TextView newText(String text, float size, boolean highlighted, boolean bold) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextSize(size);
		// The typeface is always set, so a non-bold text is explicitly normal.
		view.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
		// Text that is not highlighted keeps the theme's color.
		if (highlighted) {
			view.setTextColor(Color.rgb(102, 204, 0));
		}
		return view;
	}
}
