package com.evvimex;

import com.evvimex.dimens.AppListAdapter;

/**
 * Posted by FileListLoader once its adapter is built: shows it in the grid. A loader that
 * started meanwhile fills a newer adapter on its thread, and that one is shown when it is built.
 */
class GridLoadedRunnable implements Runnable {
	final FileListLoader loader;
	final AppListAdapter adapter;

	GridLoadedRunnable(FileListLoader loader) {
		this.loader = loader;
		adapter = loader.view.fla;
	}

	public void run() {
		if (loader.view.fla == adapter) {
			loader.view.showLoadedList(loader.path);
		}
	}
}
