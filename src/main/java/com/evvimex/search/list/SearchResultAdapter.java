/*
 * Builds the rows of the search result list shown by SearchListView. Each row view is inflated
 * once, tagged with a ViewHolder, and reused when the list recycles it. The row's text and icon
 * are read back through the owning list, which must already have this adapter set. Text size and
 * icon size come from shared static settings.
 */
package com.evvimex.search.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.evvimex.settings.DisplaySettings;
import com.evvimex.dimens.RowSettings;
import com.xnzs.evvimex.R;

import java.util.ArrayList;

class SearchResultAdapter extends ArrayAdapter {

	final SearchListView listView;

	Context context;

	SearchResultAdapter(SearchListView listView, Context context,
			ArrayList list) {
		super(context, R.layout.search_list_row, list);
		this.listView = listView;

		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ImageView icon;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_list_row, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
			icon = holder.getIcon();
		} else {
			holder = (ViewHolder) convertView.getTag();
			icon = holder.getIcon();
		}
		// Goes through listView.getAdapter(), which casts to this class, so it only works once
		// this adapter has been set on that list.
		SearchItem item = listView.getItemAt(position);
		holder.getLabel().setText(item.toString());
		holder.getLabel().setTextSize(RowSettings.textSize);
		// The bitmap is decoded and scaled on every call, including for recycled rows; nothing is
		// cached between calls.
		Bitmap iconBitmap = BitmapFactory.decodeResource(
				listView.getResources(), item.iconRes);
		// Scaled to a square of DisplaySettings.iconSize on each side, whatever the shape of the
		// source resource.
		iconBitmap = Bitmap.createScaledBitmap(iconBitmap, DisplaySettings.iconSize,
				DisplaySettings.iconSize, false);
		icon.setImageBitmap(iconBitmap);
		return convertView;
	}
}
