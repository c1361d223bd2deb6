/*
 * Hands a finished adapter to the grid on the UI thread and skips it if it is stale.
 */
package com.evvimex;

import com.evvimex.dimens.FileListAdapter;

/**
 * Posted by GridFileListLoader once its adapter is built: shows it in the grid. A loader that
 * started meanwhile fills a newer adapter on its thread, and that one is shown when it is built.
 */
class GridLoadedRunnable implements Runnable {
	final GridFileListLoader loader;
	final FileListAdapter adapter;

	GridLoadedRunnable(GridFileListLoader loader) {
		this.loader = loader;
		// The adapter is captured on the loader thread, right after it is built.
		adapter = loader.view.fla;
	}

	public void run() {
		// Compared by identity, so a newer loader's adapter makes this one's result be dropped.
		if (loader.view.fla == adapter) {
			loader.view.showLoadedList(loader.path);
		}
	}
}
