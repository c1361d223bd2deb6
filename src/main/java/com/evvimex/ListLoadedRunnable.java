package com.evvimex;

import com.evvimex.dimens.FileListAdapter;

/**
 * Posted by ListFileListLoader once its adapter is built: shows it in the list. A loader that
 * started meanwhile fills a newer adapter on its thread, and that one is shown when it is built.
 */
class ListLoadedRunnable implements Runnable {
	final ListFileListLoader loader;
	final FileListAdapter adapter;

	/**
	 * The adapter is captured when the runnable is built, on the loader's thread. run can then
	 * tell whether a newer loader has replaced it by the time the UI thread gets to it.
	 */
	ListLoadedRunnable(ListFileListLoader loader) {
		this.loader = loader;
		adapter = loader.view.fla;
	}

	public void run() {
		if (loader.view.fla == adapter) {
			loader.view.showLoadedList(loader.path);
		}
	}
}
