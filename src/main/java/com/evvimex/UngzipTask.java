/*
 * Starts a gzip unpack. It shows a progress dialog, sizes the source named by the active view's
 * `ungzip_source` in `ProgressTracker`, and calls `gzipExtractor.extract` into that view's
 * extract-to folder; `gzipExtractor` must already be set.
 */
package com.evvimex;

import com.evvimex.util.FileManager;
import com.evvimex.util.ProgressTracker;
import com.xnzs.evvimex.R;

import java.io.File;

class UngzipTask implements Runnable {
	final MainView mainView;

	UngzipTask(MainView mainView) {
		this.mainView = mainView;
	}

	public void run() {
		String title = mainView.getResources().getString(R.string.unpacking_gzip);
		mainView.showProgressDialog(title);

		ProgressTracker.reset();
		File sourceFile = null;
		if (mainView.isListIconMode) {
			sourceFile = new File(mainView.unzipGView.ungzip_source);
		} else {
			sourceFile = new File(mainView.unzipLView.ungzip_source);
		}

		// A file is measured by `length()` and a folder by `FileManager.getFolderSize`; for
		// example, a 5000-byte file gives `bytesPerPercent` 50.
		if (sourceFile.isFile()) {
			ProgressTracker.totalSize += sourceFile.length();
		} else {
			ProgressTracker.totalSize += FileManager.getFolderSize(sourceFile);
		}
		try {
			ProgressTracker.bytesPerPercent = ProgressTracker.totalSize / 100;
		} catch (ArithmeticException e) {
			ProgressTracker.bytesPerPercent = 1;
		}
		if (mainView.isListIconMode)
			mainView.gzipExtractor.extract(mainView.unzipGView.ungzip_source, mainView.unzipGView.getExtractToFolder());
		else
			mainView.gzipExtractor.extract(mainView.unzipLView.ungzip_source, mainView.unzipLView.getExtractToFolder());
	}
}
