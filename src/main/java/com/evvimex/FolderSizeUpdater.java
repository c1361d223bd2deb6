/*
 * Reposts itself on mainView.sizeHandler every 100 ms until folderSize is non-negative, then shows
 * the size.
 */
package com.evvimex;

import android.widget.TextView;

import com.evvimex.util.FileManager;

/**
 * Polls the FileManager FolderSizeTask fills and writes the folder size into the properties
 * dialog once it is known.
 */
class FolderSizeUpdater implements Runnable {
	final MainView mainView;
	final TextView sizeText;
	final FileManager fileManager;

	FolderSizeUpdater(MainView mainView, TextView sizeText, FileManager fileManager) {
		this.mainView = mainView;
		this.sizeText = sizeText;
		this.fileManager = fileManager;
	}

	public void run() {
		// -1 means the size is still being computed.
		if (fileManager.folderSize < 0) {
			mainView.sizeHandler.postDelayed(this, 100);
		} else {
			// formatSize turns the byte count into the text shown, after a leading space.
			sizeText.setText(" " + fileManager.formatSize(fileManager.folderSize));
		}
	}
}
