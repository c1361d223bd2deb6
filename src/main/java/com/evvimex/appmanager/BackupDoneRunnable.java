/*
 * Marks the rows of backed-up apps once BackupRunnable finishes, and shares highlightRows with
 * SingleBackupDoneRunnable.
 */
package com.evvimex.appmanager;

import com.evvimex.appmanager.packlist.AppManagerApp;
import com.evvimex.appmanager.packlist.AppRow;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs on the UI thread after a backup of the checked apps: the rows of the backed-up apps are
 * highlighted.
 */
class BackupDoneRunnable implements Runnable {

	final BackupRunnable task;

	BackupDoneRunnable(BackupRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		highlightRows(task.activity, task.files);
	}

	/**
	 * Rows follow AppManagerApp.appList one to one, so an entry's index there is its row. After a
	 * reload the old entries are no longer in the list and are skipped.
	 */
	static void highlightRows(AppManagerMain activity, ArrayList entries) {
		for (Iterator it = entries.iterator(); it.hasNext();) {
			// AppEntry does not override equals, so indexOf matches the same object only, not an
			// equal package.
			int row = AppManagerApp.appList.indexOf(it.next());
			if (row >= 0) {
				((AppRow) activity.appsList.rowModelList.get(row)).highlighted = true;
			}
		}
		// Redraws the visible rows so the new highlight flags show.
		activity.appsList.invalidateViews();
	}
}
