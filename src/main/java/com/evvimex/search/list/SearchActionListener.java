/*
 * Maps the tapped dialog item index to an action on the owning SearchListView. Indices other than
 * 0 and 1 do nothing.
 */
package com.evvimex.search.list;

import android.content.DialogInterface;

/**
 * Handles the items of R.array.search_result_dialog: 0 opens the file, 1 opens its folder.
 */
class SearchActionListener implements DialogInterface.OnClickListener {

	final SearchListView listView;

	SearchActionListener(SearchListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			listView.openFile();
		} else if (which == 1) {
			listView.openFolder();
		}
	}
}
