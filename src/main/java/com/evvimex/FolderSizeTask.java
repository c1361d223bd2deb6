/*
 * Runs directorySize off the UI thread and stores the result in fileManager.folderSize.
 */
package com.evvimex;

import com.evvimex.util.FileManager;

import java.io.File;

/**
 * Computes a folder's size for the properties dialog on a worker thread and keeps it in the given
 * FileManager, where FolderSizeUpdater reads it.
 */
class FolderSizeTask implements Runnable {
	final FileManager fileManager;
	final File folder;

	FolderSizeTask(MainView mainView, FileManager fileManager, File folder) {
		this.fileManager = fileManager;
		this.folder = folder;
	}

	public void run() {
		// The field is written once, when the whole folder has been measured.
		fileManager.folderSize = FileManager.directorySize(folder);
	}
}
