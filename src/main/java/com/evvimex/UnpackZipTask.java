/*
 * Unpacks a zip at a given path on a worker thread, after a pause, into the AndroZip folder under
 * rootPath while a progress dialog shows.
 */
package com.evvimex;

import com.evvimex.listener.ArchiveListener;
import com.evvimex.util.ZipArchiver;
import com.xnzs.evvimex.R;

class UnpackZipTask implements Runnable {
	final MainView mainView;
	final String path;

	UnpackZipTask(MainView mainView, String path) {
		this.mainView = mainView;
		this.path = path;
	}


	/**
	 * Unpacks the zip at path into rootPath + "/AndroZip", e.g. "/sdcard" gives
	 * "/sdcard/AndroZip".
	 */
	public void run() {
		mainView.pauseTwoSeconds();
		mainView.zipExtractor = new ZipArchiver(mainView, path, false);
		mainView.zipExtractor.prepare();
		// The listener is set before extract is called, so the extraction reports to
		// MainView.mainView.
		mainView.zipExtractor.setListener((ArchiveListener) MainView.mainView);
		String title = mainView.getResources().getString(R.string.unpacking_zip);
		mainView.showProgressDialog(title);
		mainView.zipExtractor.extract(path, mainView.rootPath + "/AndroZip");
	}
}
