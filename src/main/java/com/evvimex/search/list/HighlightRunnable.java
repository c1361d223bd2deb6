package com.evvimex.search.list;

import android.widget.Toast;

/**
 * Posted by SearchListView to show a message; show is the Toast duration.
 */
class HighlightRunnable implements Runnable {

	final SearchListView listView;
	final int stringId;
	final int show;

	HighlightRunnable(SearchListView listView, int stringId, int show) {
		this.listView = listView;
		this.stringId = stringId;
		this.show = show;
	}

	@Override
	public void run() {
		Toast.makeText(listView.getContext(), stringId, show).show();
	}
}
