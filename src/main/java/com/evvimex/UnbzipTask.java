/*
 * Extracts the bzip2 file tapped in the shown view into that view's folder; isListIconMode picks
 * the grid or the list view, each of which keeps its own unbzip_source.
 */
package com.evvimex;

/**
 * Extracts with the existing mainView.bzipExtractor, which must be set. Only the title spinner
 * shows progress, because UnbzipFinishedTask closes no progress dialog.
 */
class UnbzipTask implements Runnable {
	final MainView mainView;

	UnbzipTask(MainView mainView) {
		this.mainView = mainView;
	}

	public void run() {
		if (mainView.isListIconMode)
			mainView.bzipExtractor.extract(mainView.unzipGView.unbzip_source, mainView.unzipGView.getExtractToFolder());
		else
			mainView.bzipExtractor.extract(mainView.unzipLView.unbzip_source, mainView.unzipLView.getExtractToFolder());
	}
}
