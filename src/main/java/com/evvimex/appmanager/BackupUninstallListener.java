/*
 * Maps the chosen item index to an AppManagerMain action by comparing it with the CONTEXT_
 * constants.
 */
package com.evvimex.appmanager;

import android.content.DialogInterface;

/**
 * The items of R.array.backup_uninstall for the chosen row: back it up, uninstall it or launch it.
 */
class BackupUninstallListener implements DialogInterface.OnClickListener {

	final AppManagerMain activity;

	BackupUninstallListener(AppManagerMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == AppManagerMain.CONTEXT_BACKUP) {
			// A backup is skipped while another is running; uninstall and launch have no such
			// guard.
			if (!activity.backupRunning) {
				activity.startSingleBackup();
			}
		} else if (which == AppManagerMain.CONTEXT_UNINSTALL) {
			activity.uninstallSelected();
		} else if (which == AppManagerMain.CONTEXT_SETTINGS) {
			activity.startSelectedApp();
		}
	}
}
