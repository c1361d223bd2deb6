package com.evvimex;

/**
 * Posted by FileListLoader once its adapter is built: shows it in the grid.
 */
class GridLoadedRunnable implements Runnable {
	final FileListLoader loader;

	GridLoadedRunnable(FileListLoader loader) {
		this.loader = loader;
	}

	public void run() {
		loader.view.showLoadedList(loader.path);
	}
}
