/*
 * Captures the message id and the duration so the toast can be shown later, on whatever thread
 * runs it. The context is read from listView at run time.
 */
package com.evvimex.search.list;

import android.widget.Toast;

/**
 * Posted by SearchListView to show a message as a toast of the given duration.
 */
class ToastRunnable implements Runnable {

	final SearchListView listView;
	final int stringId;
	final int duration;

	ToastRunnable(SearchListView listView, int stringId, int duration) {
		this.listView = listView;
		this.stringId = stringId;
		this.duration = duration;
	}

	@Override
	public void run() {
		Toast.makeText(listView.getContext(), stringId, duration).show();
	}
}
