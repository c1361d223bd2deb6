/*
 * Passes a list of files to `fileManager.addFiles`, together with the static `MainView.mainView`,
 * wrapped between `ThemeSettings.begin()` and `ThemeSettings.end()`.
 */
package com.evvimex;

import com.evvimex.util.ThemeSettings;

import java.util.ArrayList;

class AddFilesTask implements Runnable {
	final MainView mainView;
	final ArrayList files;

	AddFilesTask(MainView mainView, ArrayList files) {
		this.mainView = mainView;
		this.files = files;
	}

	public void run() {
		ThemeSettings.begin();
		mainView.fileManager.addFiles(files, MainView.mainView);
		ThemeSettings.end();
	}
}
