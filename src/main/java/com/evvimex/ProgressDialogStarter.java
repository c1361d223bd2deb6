/*
 * Opens the encryption progress dialog. It installs a fresh handler, resets the shared percentage
 * to zero and creates a file manager if none exists. It then schedules the first poll and shows
 * the dialog.
 */
package com.evvimex;

import android.app.ProgressDialog;

import com.evvimex.util.FileManager;
import com.evvimex.util.ProgressTracker;

/**
 * Builds a non-cancelable 0–100 progress dialog that EncryptionProgressHandler polls every
 * 100 ms.
 */
class ProgressDialogStarter implements Runnable {

	final MainView view;
	final String title;

	ProgressDialogStarter(MainView view, String title) {
		this.view = view;
		this.title = title;
	}

	public void run() {
		view.mProgressHandler = new EncryptionProgressHandler(this);				
		view.mProgressDialog = new ProgressDialog(view);
		view.mProgressDialog.setTitle(title);
		view.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		view.mProgressDialog.setMax(100);
		// Back and outside taps leave the dialog open.
		view.mProgressDialog.setCancelable(false);
		// reset the shared progress before the handler starts polling it
		ProgressTracker.percent = 0;
		view.mProgressDialog.setProgress(ProgressTracker.percent);
		if (view.fileManager == null) {
			view.fileManager = new FileManager(view);
		}
		view.mProgressHandler.sendEmptyMessageDelayed(0, 100);
		view.mProgressDialog.show();
		
		
		
	}
}
