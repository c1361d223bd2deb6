package com.evvimex;

/**
 * Posted by ListFileListLoader once its adapter is built: shows it in the list.
 */
class ListLoadedRunnable implements Runnable {
	final ListFileListLoader loader;

	ListLoadedRunnable(ListFileListLoader loader) {
		this.loader = loader;
	}

	public void run() {
		loader.view.showLoadedList(loader.path);
	}
}
