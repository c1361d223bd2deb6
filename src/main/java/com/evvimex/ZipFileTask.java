/*
 * Zips one file into an archive next to it. It takes the given file, or the selected one in the
 * active view, and swaps its extension for .zip. It then prepares an archiver, shows its progress
 * dialog and creates the zip.
 */
package com.evvimex;

import com.evvimex.listener.OperationListener;
import com.evvimex.util.ZipArchiver;
import com.xnzs.evvimex.R;

import java.io.File;

class ZipFileTask implements Runnable{
	
	final MainView view;
	final File file;

	ZipFileTask(MainView view, File file) {
		this.view = view;
		this.file = file;
	}

	public void run() {
		String zipFilePath = "";
		if (file == null) {
			if (view.isListIconMode) {
				zipFilePath = view.unzipGView.getSelectedFile().getAbsolutePath();
			} else {
				zipFilePath = view.unzipLView.getSelectedFile().getAbsolutePath();
			}
		} else 

		zipFilePath = file.getAbsolutePath();
		String destFilePath;

		// Only a dot after the last slash counts as an extension: /a/b.txt gives /a/b.zip, while
		// /a.d/b gives /a.d/b.zip.
		if (zipFilePath.lastIndexOf(".") > zipFilePath.lastIndexOf("/")) {
			destFilePath = zipFilePath.substring(0,
					zipFilePath.lastIndexOf(".")) + ".zip";
		} else
			destFilePath = zipFilePath + ".zip";

		view.zipExtractor = new ZipArchiver(view,
				destFilePath, true);
		view.zipExtractor
				.setListener((OperationListener) MainView.mainView);
		view.zipExtractor.prepare();
		String msg = view
				.getResources()
				.getString(R.string.creating_zip);
		view.showProgressDialog(msg, view.zipExtractor);
		view.zipExtractor.createZip(zipFilePath,
				destFilePath);
		
		
	}
}
