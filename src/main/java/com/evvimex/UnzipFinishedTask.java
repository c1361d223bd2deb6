/*
 * Wraps up a zip extraction. It clears the active view's `busy` flag, closes the progress dialog,
 * resets `ProgressTracker`, and maps `resultCode` to a toast. When the activity is not resumed it
 * also notifies through `zipExtractor`. It then calls `resetAfterUnzip` and `refreshList`.
 */
package com.evvimex;

import android.widget.Toast;

import com.evvimex.util.ProgressTracker;
import com.evvimex.util.ThemeSettings;
import com.xnzs.evvimex.R;

class UnzipFinishedTask implements Runnable {
	final MainView mainView;
	final int resultCode;

	UnzipFinishedTask(MainView mainView, int resultCode) {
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
		// 0: success, 3 and 5: error, 4: encrypted archive, 2: only some entries extracted
		if (resultCode == 0) {
			mainView.showToast(R.string.succesfullyunzippedfile, Toast.LENGTH_LONG);
		} else if (resultCode == 3 || resultCode == 5) {
			mainView.showToast(R.string.unzippingError, Toast.LENGTH_LONG);

		} else if (resultCode == 4) {
			mainView.showToast(R.string.unzip_encrypted_error, Toast.LENGTH_LONG);
		} else if (resultCode == 2) {
			mainView.showToast(R.string.successfully_extracted_zip_entries, Toast.LENGTH_LONG);
		}

		// Any non-zero code takes the fail title, so a partial extraction (2) pairs the
		// extracted-entries toast with a failure notification. A code outside 0, 2, 3, 4 and 5
		// shows no toast at all, but still gets the fail notification.
		if (!mainView.isResumed) {
			int messageId = resultCode == 0 ? R.string.unzip_result_success_msg : R.string.unzip_result_fail_msg;
			String title = mainView.getResources().getString(messageId);
			String message = mainView.getResources().getString(R.string.tap_message);
			mainView.zipExtractor.showNotification(mainView.getResources(), mainView.getApplicationContext(), title, message);
		}

		mainView.resetAfterUnzip();
		mainView.refreshList();
	}
}
