/*
 * Extracts the checked RAR entries on a worker thread. It gathers the entries, source and target
 * from the active view, shows a progress dialog and extracts them.
 */
package com.evvimex;

import com.xnzs.evvimex.R;

import java.util.ArrayList;

/**
 * Extracts the checked entries of the RAR being viewed with the existing mainView.rarExtractor.
 * The entries, source and target are read first, because runExtractSelected refreshes the list
 * right after starting this task.
 */
class ExtractRarTask implements Runnable {
	final MainView mainView;

	ExtractRarTask(MainView mainView) {
		this.mainView = mainView;
	}

	public void run() {
		ArrayList<String> entries;
		String source;
		String target;
		// The grid is used in icon mode and the list otherwise; both give the same three values.
		if (mainView.isListIconMode) {
			entries = mainView.unzipGView.getFilesToExtract();
			source = mainView.unzipGView.unrar_source;
			target = mainView.unzipGView.getExtractToFolder();
		} else {
			entries = mainView.unzipLView.getFilesToExtract();
			source = mainView.unzipLView.unrar_source;
			target = mainView.unzipLView.getExtractToFolder();
		}
		String title = mainView.getResources().getString(R.string.unpacking_rar);
		// The progress dialog is shown before extraction starts.
		mainView.showProgressDialog(title);
		// rarExtractor must already be set, since this task doesn't create one.
		mainView.rarExtractor.extractSelected(source, target, entries);
	}
}
