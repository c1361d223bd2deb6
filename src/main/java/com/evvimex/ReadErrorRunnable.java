/*
 * Posted when a read fails; it replaces the text view's content with the could-not-read error
 * string.
 */
package com.evvimex;

import com.xnzs.evvimex.R;

class ReadErrorRunnable implements Runnable {
	final TextFileLoader task;

	ReadErrorRunnable(TextFileLoader task) {
		this.task = task;
	}

	public void run() {
		task.activity.textView.setText(R.string.error_could_not_read_the_file);
	}
}
