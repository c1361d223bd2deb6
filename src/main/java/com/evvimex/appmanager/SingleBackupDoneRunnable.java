/*
 * Highlights the row of the one app that SingleBackupRunnable backed up, through
 * BackupDoneRunnable.highlightRows on the UI thread.
 */
package com.evvimex.appmanager;

import java.util.ArrayList;

/**
 * Runs on the UI thread after a backup of one app: its row is highlighted.
 */
class SingleBackupDoneRunnable implements Runnable {

	final SingleBackupRunnable task;
	final ArrayList files;

	SingleBackupDoneRunnable(SingleBackupRunnable task, ArrayList files) {
		this.task = task;
		this.files = files;
	}

	@Override
	public void run() {
		BackupDoneRunnable.highlightRows(task.activity, files);
	}
}
