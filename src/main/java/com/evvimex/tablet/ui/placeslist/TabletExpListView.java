/*
 * Shows the places list and marks the PlaceItem under a touch point as selected, which the adapter
 * draws with a highlighted background. setAdapter(adapter, boolean) must be called first, because
 * both highlight methods call notifyDataSetChanged on the stored adapter.
 */
package com.evvimex.tablet.ui.placeslist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.xnzs.evvimex.R;

public class TabletExpListView extends ExpandableListView {

	public static boolean ITEM_INSIDE = false;
	private PlaceItem currentChild;
	private PlacesListAdapter adapter;

	public TabletExpListView(Context context) {
		super(context);
	}

	public TabletExpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabletExpListView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
	}

	public void setAdapter(PlacesListAdapter adapter, boolean setSelector) {
		this.adapter = adapter;
		if (setSelector)
			this.setSelector(R.drawable.test);
	}

	public void highlightItem(int x, int y) {
		// pointToPosition gives a flat row position, or a negative value when the point hits no
		// row; the check at i >= 0 skips marking in that case.
		int i = pointToPosition(x, y);
		int length = getAdapter().getCount();
		for (int counter = 0; counter < length; counter++) {
			try {
				// The flat list mixes group rows and child rows. Group rows return the group name
				// string, so the cast fails and the catch skips them.
				currentChild = (PlaceItem) getAdapter().getItem(counter);
				currentChild.selected = false;
			} catch (ClassCastException e) {
			}
		}
		if (i >= 0) {
			try {
				currentChild = (PlaceItem) getAdapter().getItem(i);
				currentChild.selected = true;
			} catch (ClassCastException e) {

			}
		}
		// Redrawn also when nothing is hit, so an earlier highlight goes.
		adapter.notifyDataSetChanged();
	}

	public void cleanSelections() {
		int length = getAdapter().getCount();
		for (int counter = 0; counter < length; counter++) {
			try {
				currentChild = (PlaceItem) getAdapter().getItem(counter);
				currentChild.selected = false;
			} catch (ClassCastException e) {
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public PlacesListAdapter getExpandableListAdapter() {
		return adapter;
	}

}
