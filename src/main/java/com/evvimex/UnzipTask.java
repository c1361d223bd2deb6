/*
 * Runs a zip extraction on the thread that calls it. It builds and prepares a `ZipArchiver` for
 * the active view's source path, with `MainView` as listener. It then either posts
 * `ExtractionBlockedTask`, or posts `UnzipStatusUpdate` and extracts into the view's extract-to
 * folder.
 */
package com.evvimex;

import android.os.Looper;

import com.evvimex.listener.ArchiveListener;
import com.evvimex.util.ZipArchiver;

class UnzipTask implements Runnable {

	final MainView mainView;

	UnzipTask(MainView mainView) {
		this.mainView = mainView;
	}

	public void run() {
		// `Looper.prepare()` gives this thread a looper and throws if the thread already has one,
		// so the task needs a thread without one.
		Looper.prepare();
		String src = null;
		if (mainView.isListIconMode) {
			src = mainView.unzipGView.getUNZIPSourceFilePath();
		} else {
			src = mainView.unzipLView.getUNZIPSourceFilePath();
		}
		mainView.zipExtractor = new ZipArchiver(mainView, src, false);
		mainView.zipExtractor.prepare();
		mainView.zipExtractor.setListener((ArchiveListener) mainView);
		// UI updates go through `mainView.handler`, while `extract` itself runs here, right after
		// the status update is posted.
		if (mainView.zipExtractor.blocksExtraction(src)) {
			mainView.handler.post(new ExtractionBlockedTask(this));
		} else {
			mainView.handler.post(new UnzipStatusUpdate(this));
			if (mainView.isListIconMode) {
				mainView.zipExtractor.extract(mainView.unzipGView.getUNZIPSourceFilePath(),
						mainView.unzipGView.getExtractToFolder());
			} else {
				mainView.zipExtractor.extract(mainView.unzipLView.getUNZIPSourceFilePath(),
						mainView.unzipLView.getExtractToFolder());
			}
		}
	}

}
