/*
 * Wraps up a zip creation. It clears the active view's `busy` flag, closes the progress dialog,
 * resets `ProgressTracker`, and reports the result by toast and, when `isResumed` is false, by a
 * notification from `zipExtractor`. It then calls `refreshAfterOperation`.
 */
package com.evvimex;

import android.widget.Toast;

import com.evvimex.util.ProgressTracker;
import com.evvimex.util.ThemeSettings;
import com.xnzs.evvimex.R;

class ZipFinishedTask implements Runnable {
	final MainView mainView;
	final int resultCode;

	ZipFinishedTask(MainView mainView, int resultCode) {
		this.mainView = mainView;
		this.resultCode = resultCode;
	}

	public void run() {
		ThemeSettings.end();
		if (mainView.isListIconMode) {
			mainView.unzipGView.busy = false;
		} else {
			mainView.unzipLView.busy = false;
		}

		if (MainView.mProgressDialog != null) {
			if (MainView.mProgressDialog.isShowing()) {
				MainView.mProgressDialog.dismiss();
			}
		}
		ProgressTracker.reset();
		// 10 means the archive was created successfully
		if (resultCode == 10) {
			mainView.showToast(R.string.successfully_ziped_file, Toast.LENGTH_LONG);
		} else {
			mainView.showToast(R.string.zipping_error, Toast.LENGTH_LONG);
		}
		// Every code other than 10 counts as failure, both for the toast and for the notification
		// title.
		if (!mainView.isResumed) {
			int messageId = resultCode == 10 ? R.string.zip_result_success_msg : R.string.zip_result_fail_msg;
			String title = mainView.getResources().getString(messageId);
			String message = mainView.getResources().getString(R.string.tap_message);
			mainView.zipExtractor.showNotification(mainView.getResources(), mainView.getApplicationContext(), title, message);
		}
		mainView.refreshAfterOperation();
	}
}
