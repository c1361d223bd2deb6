/*
 * Opens a cancelable 0–100 zip progress dialog with a new handler, whose first poll runs after 100
 * ms.
 */
package com.evvimex;

import android.app.ProgressDialog;

import com.evvimex.util.ZipArchiver;

class ZipProgressStarter implements Runnable {

	final MainView view;
	final ZipArchiver zipTask;
	final String title;
	
	

	ZipProgressStarter(MainView view, ZipArchiver task, String title) {
		this.view = view;
		this.zipTask = task;
		this.title = title;
	}

	public void run() {
		view.mProgressHandler = new ZipProgressHandler(this);				
		view.mProgressDialog = new ProgressDialog(view);
		view.mProgressDialog.setTitle(title);
		view.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		view.mProgressDialog.setMax(100);
		view.mProgressDialog.setCancelable(true);
		// The bar starts from the archiver's monitor when both exist and the activity is not
		// finishing; otherwise it starts empty.
		if (zipTask != null && zipTask.progressMonitor != null && !view.isFinishing()) {
			view.mProgressDialog.setProgress(zipTask.progressMonitor.getPercent());
		}
		view.mProgressHandler.sendEmptyMessageDelayed(0, 100);
		view.mProgressDialog.show();
	}
}
