/*
 * Runnable that zips a folder into an archive beside it, named after the folder. It stores the
 * archiver in MainView, registers the listener and shows a progress dialog before packing starts.
 */
package com.evvimex;

import android.os.Looper;

import com.evvimex.util.ZipArchiver;
import com.xnzs.evvimex.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Task for creating an archive file from the clicked folder inside the
 * explorer view.
 *
 */
class ZipFolderTask implements Runnable {

	final MainView mainView;
	final File folder;

	ZipFolderTask(MainView mainView, File folder) {
		this.mainView = mainView;
		this.folder = folder;
	}


	@Override
	public void run() {
		// Looper.prepare lets this thread create a Handler; it throws if the thread already has a
		// looper.
		Looper.prepare();
		// For example, /sdcard/docs becomes /sdcard/docs.zip.
		final String createdZipPath = folder.getParentFile().getAbsolutePath() + "/" + folder.getName() + ".zip";
		final String creatingZip = mainView.getResources().getString(R.string.creating_zip);
		final ArrayList<String> fileList = new ArrayList<String>(1);
		fileList.add(folder.getAbsolutePath());
		mainView.zipExtractor = new ZipArchiver(mainView, createdZipPath, true);
		mainView.zipExtractor.prepare();
		mainView.zipExtractor.setOperationListener(MainView.mainView);
		mainView.showProgressDialog(creatingZip, mainView.zipExtractor);
		mainView.zipExtractor.pack(fileList, createdZipPath);
	}
}
