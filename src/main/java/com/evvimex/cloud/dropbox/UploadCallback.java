/*
 * Turns byte counts into a whole percent and updates the notification only when that percent
 * changes.
 */
package com.evvimex.cloud.dropbox;

import com.dropbox.client2.ProgressListener;

/**
 * 
 * Shows the progress of the current upload in the service's notification
 * 
 */
class UploadCallback extends ProgressListener {

	final UploadTask task;
	/**
	 * Starts at -1, so even a first report of 0% updates the notification.
	 */
	private int shown = -1;

	UploadCallback(UploadTask task) {
		this.task = task;
	}

	@Override
	public void onProgress(long bytes, long total) {
		// 512 of 2048 bytes gives 25; a total of 0 counts as 100.
		int percent = total > 0 ? (int) (bytes * 100 / total) : 100;
		if (percent != shown) {
			shown = percent;
			task.service.showProgress(percent);
		}
	}
}
