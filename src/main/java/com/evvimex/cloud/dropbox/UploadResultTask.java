/*
 * Runs on the main looper once an upload run ends: a result code of zero shows the success
 * notification, and any other code shows an error notification.
 */
package com.evvimex.cloud.dropbox;

import com.xnzs.evvimex.R;

/**
*
* Runnable showing the notification for the result of an upload
*
*/
class UploadResultTask implements Runnable {

	final UploadTask task;
	final int resultCode;

	UploadResultTask(UploadTask task, int code) {
		this.task = task;
		this.resultCode = code;
	}

	@Override
	public void run() {
		if (resultCode == 0) {
			task.service.showNotImportantNotification(
					R.string.androzip_to_dropbox,
					R.string.successful_upload_operation);
		} else {
			task.service.showNotImportantNotification(
					R.string.file_upload_error, R.string.please_try_later);
		}
	}

}
