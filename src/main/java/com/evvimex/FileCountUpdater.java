/*
 * Reposts itself on mainView.handler every 100 ms until fileCount is non-negative, then shows the
 * count.
 */
package com.evvimex;

import android.widget.TextView;

import com.evvimex.util.FileManager;

/**
 * Polls the FileManager FileCountTask fills and writes the file count into the properties dialog
 * once it is known.
 */
class FileCountUpdater implements Runnable {
	final MainView mainView;
	final TextView filesText;
	final FileManager fileManager;

	FileCountUpdater(MainView mainView, TextView filesText, FileManager fileManager) {
		this.mainView = mainView;
		this.filesText = filesText;
		this.fileManager = fileManager;
	}

	public void run() {
		// -1 means the files are still being counted.
		if (fileManager.fileCount < 0) {
			mainView.handler.postDelayed(this, 100);
		} else {
			// A leading space is added, so 12 shows as " 12".
			filesText.setText(" " + fileManager.fileCount);
		}
	}
}
