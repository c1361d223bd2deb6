/*
 * Runs on the handler's thread and puts the loaded file text into the activity's text view.
 */
package com.evvimex;

class TextPostRunnable implements Runnable {
	final TextFileLoader task;
	final StringBuilder content;

	TextPostRunnable(TextFileLoader task, StringBuilder content) {
		this.task = task;
		this.content = content;
	}

	public void run() {
		task.activity.textView.setText(content);
	}
}
