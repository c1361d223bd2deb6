/*
 * Counts every entry under a folder, recursively, and stores the total in fileManager.fileCount
 * once done.
 */
package com.evvimex;

import com.evvimex.util.FileManager;

import java.io.File;

/**
 * Counts the files and folders under a folder for the properties dialog on a worker thread and
 * keeps the count in the given FileManager, where FileCountUpdater reads it.
 */
class FileCountTask implements Runnable {
	final FileManager fileManager;
	final File folder;

	FileCountTask(MainView mainView, FileManager fileManager, File folder) {
		this.fileManager = fileManager;
		this.folder = folder;
	}

	public void run() {
		fileManager.fileCount = count(folder);
	}

	private int count(File dir) {
		int found = 0;
		// listFiles gives null for an unreadable or non-folder path, which counts as 0.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				// Folders count as entries too; a folder with one file and one subfolder holding
				// two files gives 4.
				found++;
				if (child.isDirectory()) {
					found += count(child);
				}
			}
		}
		return found;
	}
}
