/*
 * Packs the checked files into a new zip named after mainView.archiveName in the shown folder, on
 * a worker thread. isListIconMode picks the grid or the list view, which supplies both the target
 * folder and the file list. The archiver is created, given MainView.mainView as its listener and
 * prepared, and only then are the progress dialog shown and packing started. MainView.viewState
 * decides between plain and encrypted packing.
 */
package com.evvimex;

import android.os.Looper;

import com.evvimex.util.ViewState;
import com.evvimex.util.ZipArchiver;
import com.xnzs.evvimex.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Task for creating an archive file from the selected files.
 *
 */
class ZipSelectedTask implements Runnable {

	final MainView mainView;
	/**
	 * Used only by the encrypted branch.
	 */
	final String password;
	final int encryptionType;

	ZipSelectedTask(MainView mainView, String password, int encryptionType) {
		this.mainView = mainView;
		this.password = password;
		this.encryptionType = encryptionType;
	}

	@Override
	public void run() {
		// This runs on its own worker thread. Looper.prepare throws if the thread already has a
		// looper, so this must not be run on the UI thread.
		Looper.prepare();
		final String createdZipPath;
		/*
		 * At the top level the archive goes into the AndroZip folder.
		 */
		if (!mainView.isListIconMode && mainView.unzipLView.level == 0) {
			final String tempPath = mainView.unzipLView.file.getAbsolutePath();
			mainView.unzipLView.file = new File(mainView.rootPath + "/AndroZip");
			mainView.unzipLView.level = 2;
			createdZipPath = tempPath + mainView.rootPath + "/AndroZip/" + mainView.archiveName + ".zip";
			mainView.handler.post(new ListViewRefresher(this));
		} else if (mainView.isListIconMode && mainView.unzipGView.level == 0) {
			final String tempPath = mainView.unzipGView.file.getAbsolutePath();
			mainView.unzipGView.file = new File(mainView.rootPath + "/AndroZip");
			mainView.unzipGView.level = 2;
			createdZipPath = tempPath + mainView.rootPath + "/AndroZip/" + mainView.archiveName + ".zip";
			mainView.handler.post(new GridViewRefresher(this));
		} else {
			if (mainView.isListIconMode) {
				// The view's file may be a tapped file, in which case its folder is used. Example:
				// /sdcard/docs/a.txt with archiveName "out" gives /sdcard/docs/out.zip.
				if (mainView.unzipGView.file.isDirectory()) {
					createdZipPath = mainView.unzipGView.file.getAbsolutePath() + "/" + mainView.archiveName + ".zip";
				} else {
					createdZipPath = mainView.unzipGView.file.getParent() + "/" + mainView.archiveName + ".zip";
				}
			} else {
				if (mainView.unzipLView.file.isDirectory()) {
					createdZipPath = mainView.unzipLView.file.getAbsolutePath() + "/" + mainView.archiveName + ".zip";
				} else {
					createdZipPath = mainView.unzipLView.file.getParent() + "/" + mainView.archiveName + ".zip";
				}
			}
		}
		
		final String creatingZip = mainView.getResources().getString(R.string.creating_zip);
		final ArrayList<String> fileList;
		// getFilesToPack returns a copy of the checked paths, so checks changed during packing do
		// not change what is packed.
		if (mainView.isListIconMode) {
			fileList = mainView.unzipGView.getFilesToPack(false);
		} else {
			fileList = mainView.unzipLView.getFilesToPack(false);
		}
		// The listener and prepare() are set before the progress is posted and packing starts.
		mainView.zipExtractor = new ZipArchiver(mainView, createdZipPath, true);
		mainView.zipExtractor.setOperationListener(MainView.mainView);
		mainView.zipExtractor.prepare();
		mainView.showProgressDialog(creatingZip, mainView.zipExtractor);
		// In any other view state the archiver is prepared but nothing is packed.
		if (MainView.viewState == ViewState.PACK_ZIP_STATE) {
			mainView.zipExtractor.pack(fileList, createdZipPath);
		} else if (MainView.viewState == ViewState.PACK_ENCRY_ZIP_STATE){
			mainView.zipExtractor.packEncrypted(fileList, createdZipPath, true, password, encryptionType);
		}
	}
}
