/*
 * Deletes one file on a worker by handing a single path to a new FileManager.
 */
package com.evvimex;

import com.evvimex.util.FileManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Deletes the single entry the context menu was opened on (menuPos of the active list). The result
 * (30/31) goes to MainView.fileManagerResult.
 */
class DeleteFileRunnable implements Runnable {

	final DeleteDialogListener listener;

	DeleteFileRunnable(DeleteDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		MainView view = listener.view;
		File file;
		// menuPos indexes the list of whichever view is showing, so it must still match that list
		// when this runs.
		if (view.isListIconMode) {
			file = view.unzipGView.fileList.get(view.menuPos);
		} else {
			file = view.unzipLView.fileList.get(view.menuPos);
		}
		ArrayList<String> paths = new ArrayList<String>(1);
		paths.add(file.getAbsolutePath());
		// Each delete gets a new FileManager, and the main view is both its listener and the
		// second deleteFiles argument.
		view.fileManager = new FileManager(view);
		view.fileManager.setListener(MainView.mainView);
		view.fileManager.deleteFiles(paths, MainView.mainView);
	}
}
