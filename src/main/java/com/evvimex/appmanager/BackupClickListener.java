/*
 * Starts a backup of the checked apps through startBackup; backupRunning stops a second tap from
 * starting another while one is running.
 */
package com.evvimex.appmanager;

import android.view.View;

/**
 * The Backup button: backs up the checked apps, unless a backup is already running.
 */
class BackupClickListener implements View.OnClickListener {

	final AppManagerMain activity;

	BackupClickListener(AppManagerMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (!activity.backupRunning) {
			activity.startBackup();
		}
	}
}
