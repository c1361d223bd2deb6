/*
 * Starts a tar extraction: it shows the unpacking progress dialog, then has `tarExtractor` extract
 * the active view's `untar_source` into that view's extract-to folder. `tarExtractor` must already
 * be set.
 */
package com.evvimex;

import com.xnzs.evvimex.R;

class UntarTask implements Runnable {
	final MainView mainView;

	UntarTask(MainView mainView) {
		this.mainView = mainView;
	}

	public void run() {
		String title = mainView.getResources().getString(R.string.unpacking_tar);
		mainView.showProgressDialog(title);
		if (mainView.isListIconMode)
			mainView.tarExtractor.extract(mainView.unzipGView.untar_source, mainView.unzipGView.getExtractToFolder());
		else
			mainView.tarExtractor.extract(mainView.unzipLView.untar_source, mainView.unzipLView.getExtractToFolder());
	}
}
