/*
 * Extracts the rar tapped in the grid or list view into that view's folder, on the thread that
 * runs this task.
 */
package com.evvimex;

/**
 * Extracts with the existing mainView.rarExtractor, which startUnrar created and gave its listener.
 * startUnrar has already posted the progress.
 */
class UnrarTask implements Runnable {
	final MainView mainView;

	UnrarTask(MainView mainView) {
		this.mainView = mainView;
	}

	public void run() {
		// isListIconMode picks the view whose tap set unrar_source.
		if (mainView.isListIconMode)
			mainView.rarExtractor.extract(mainView.unzipGView.unrar_source, mainView.unzipGView.getExtractToFolder());
		else
			mainView.rarExtractor.extract(mainView.unzipLView.unrar_source, mainView.unzipLView.getExtractToFolder());
	}
}
