/*
 * Zips the selected file into an encrypted archive on a worker thread. It builds the .zip path
 * from the selected file and sets up a ZipArchiver for it. It then shows the progress dialog and
 * starts encryption. The archiver is kept in view.zipExtractor, so it outlives this task.
 */
package com.evvimex;

import com.evvimex.listener.OperationListener;
import com.evvimex.util.ZipArchiver;
import com.xnzs.evvimex.R;

/**
 * Creates an encrypted zip of the selected file beside it, using the given passphrase and option.
 */
class EncryptedZipFileTask implements Runnable{
	
	final MainView view;
	final String passphrase;
	final int option;

	EncryptedZipFileTask(MainView view, String passphrase,
			int option) {
		this.view = view;
		this.passphrase = passphrase;
		this.option = option;
	}

	public void run() {
		// The empty start value is always replaced by one of the branches below.
		String zipFilePath = "";
		// The file comes from the grid in icon mode and from the list otherwise, and
		// getSelectedFile must not return null here.
		if (view.isListIconMode) {
			zipFilePath = view.unzipGView.getSelectedFile().getAbsolutePath();
		} else
			zipFilePath = view.unzipLView.getSelectedFile().getAbsolutePath();
		String destFilePath;

		// Only the last extension is replaced. For example, "/sdcard/a.txt" becomes
		// "/sdcard/a.zip", and "/sdcard/a" becomes "/sdcard/a.zip".
		if (zipFilePath.lastIndexOf(".") > zipFilePath.lastIndexOf("/")) {
			destFilePath = zipFilePath.substring(0,
					zipFilePath.lastIndexOf(".")) + ".zip";
		} else
			destFilePath = zipFilePath + ".zip";

		view.zipExtractor = new ZipArchiver(view,
				destFilePath, true);
		// The main view receives operation events, and prepare() runs before any work starts.
		view.zipExtractor
				.setListener((OperationListener) MainView.mainView);
		view.zipExtractor.prepare();
		String msg = view
				.getResources()
				.getString(R.string.creating_zip);
		// The progress dialog is shown before createEncryptedZip starts.
		view.showEncryptingProgress(msg);
		view.zipExtractor.createEncryptedZip(
				zipFilePath, destFilePath, passphrase, option);
		
		
	}
}
