/*
 * Binds FileListItem rows to views that RowSettings builds: the wide file row or the compact cell,
 * as FileManager.useFileRow chooses when a view is first created. Each new view gets a ViewHolder
 * wrapping the RowSettings that built it, stored as the view's tag. Every bind, new or recycled,
 * then rewrites the title, subtitle, detail and icon from the item, so what a recycled row shows
 * matches its position.
 */
package com.evvimex.dimens;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvimex.util.FileManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for FileListItem rows. Items stay in insertion order, and a row's position also serves
 * as its id.
 */
public final class FileListAdapter extends BaseAdapter {

	// Variables
	private List items;
	/**
	 * Kept only as given; views are built from the parent's context instead.
	 */
	private Context context;
	private int defaultTextColor;

	public FileListAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList();
		TextView textView = new TextView(context);
		// A throwaway TextView supplies the theme's default text color, so a recycled row that was
		// highlighted before can be set back to normal.
		this.defaultTextColor = textView.getTextColors().getDefaultColor();
	}

	/**
	 * The list is not told about the change; a caller adding to a shown list has to call
	 * notifyDataSetChanged.
	 */
	public void addItem(FileListItem item) {
		this.items.add(item);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// A position outside the list yields null instead of throwing.
		Object result = null;
		try {
			result = this.items.get(position);
		} catch (Exception e) {
			com.avg.toolkit.h.a.a(e);
		}
		return result;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes if items are inserted before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		TextView mDetail;
		TextView mSubtitle;
		// Only a new row is built from the item's data. A recycled row keeps what the previous
		// item set on it until the code below overwrites it.
		if (convertView == null) {
			// A new RowSettings per built view, so the views it keeps belong to this row alone.
			final RowSettings row = new RowSettings(parent.getContext());
			// The row layout is chosen only when a view is built; a recycled view keeps the layout
			// it was created with.
			if (FileManager.useFileRow) {
				convertView = row.buildFileRow(
						((FileListItem) this.items.get(position)).title,
						((FileListItem) this.items.get(position)).detail,
						((FileListItem) this.items.get(position)).subtitle,
						((FileListItem) this.items.get(position)).icon,
						((FileListItem) this.items.get(position)).highlighted,
						((FileListItem) this.items.get(position)).bold,
						((FileListItem) this.items.get(position)).checked);
			} else {
				convertView = row.buildListRow(
						((FileListItem) this.items.get(position)).title,
						((FileListItem) this.items.get(position)).detail,
						((FileListItem) this.items.get(position)).subtitle,
						((FileListItem) this.items.get(position)).icon,
						((FileListItem) this.items.get(position)).highlighted,
						((FileListItem) this.items.get(position)).bold,
						((FileListItem) this.items.get(position)).checked);
			}
			// The holder takes the views from the RowSettings that just built them, so its
			// subtitle and detail are null for a compact cell.
			holder = new ViewHolder(row);
			convertView.setTag(holder);
			mSubtitle = holder.getSubtitleView();
			mDetail = holder.getDetailView();
		} else {
			// Every recycled view must come from this adapter, since its tag is cast to
			// ViewHolder.
			holder = (ViewHolder) convertView.getTag();
			mSubtitle = holder.getSubtitleView();
			mDetail = holder.getDetailView();
		}

		// In a compact cell only the title and icon are bound; both text checks below find null
		// views.
		FileListItem item = (FileListItem) this.items.get(position);

		if (item.getTitle().length() > 0) {
			holder.getTitleView().setText(item.getTitle());
			holder.getTitleView().setTextSize(RowSettings.textSizeTitle);
			if (item.bold) {
				holder.getTitleView().setTypeface(null, Typeface.BOLD);
			} else {
				holder.getTitleView().setTypeface(null, Typeface.NORMAL);
			}

			if (item.highlighted) {
				// The same green that RowSettings uses for highlighted titles.
				holder.getTitleView().setTextColor(Color.rgb(102, 204, 0));
			} else {
				// Resets the color that a highlighted item may have left on a recycled row.
				holder.getTitleView().setTextColor(this.defaultTextColor);
			}
		} else {
			// An empty title is replaced by a space, and its size, typeface and color are left as
			// they were.
			holder.getTitleView().setText(" ");
		}

		// Subtitle and detail views can be null, depending on the row layout that was built.
		if (mSubtitle != null && item.getSubtitle().length() > 0) {
			holder.getSubtitleView().setText(item.getSubtitle());
			holder.getSubtitleView().setTextSize(
					RowSettings.textSizeSubtitle);

		} else if (mSubtitle != null) {
			// A recycled row drops the previous item's subtitle.
			mSubtitle.setText("");
		}

		if (mDetail != null && item.getDetail().length() > 0) {
			holder.getDetailView().setText(item.getDetail());
			// The detail uses the title text size, not the subtitle size.
			holder.getDetailView().setTextSize(RowSettings.textSizeTitle);
			// The typeface is set in both branches, so a recycled row never keeps an earlier
			// item's bold.
			if (item.bold) {
				holder.getDetailView().setTypeface(null, Typeface.BOLD);
			} else {
				holder.getDetailView().setTypeface(null, Typeface.NORMAL);
			}

		} else if (mDetail != null) {
			mDetail.setText("");
		}

		// Set on every bind, so a recycled row never keeps the previous item's icon.
		holder.getIconView().setImageBitmap(item.getIcon());
		return convertView;
	}

}
