/*
 * Wraps up a gzip operation. It closes the progress dialog and resets `ProgressTracker`, then
 * reports the result by toast and, when `isResumed` is false, by a notification from
 * `gzipExtractor`. After that it refreshes the list, hides the title progress bar on phones,
 * detaches and clears `gzipExtractor`, and restores the view state.
 */
package com.evvimex;

import android.view.View;
import android.widget.Toast;

import com.evvimex.util.ProgressTracker;
import com.evvimex.util.ThemeSettings;
import com.evvimex.util.ViewState;
import com.xnzs.evvimex.R;

class GzipFinishedTask implements Runnable {
	final boolean success;
	final MainView mainView;

	GzipFinishedTask(MainView mainView, boolean success) {
		this.mainView = mainView;
		this.success = success;
	}

	public void run() {
		ThemeSettings.end();

		if (MainView.mProgressDialog != null && MainView.mProgressDialog.isShowing()) {
			MainView.mProgressDialog.dismiss();
		}
		ProgressTracker.reset();
		if (success) {
			mainView.showToast(R.string.successfully_gziped_file, Toast.LENGTH_LONG);
		} else {
			mainView.showToast(R.string.gzipping_error, Toast.LENGTH_LONG);
		}
		// The toast is always shown; the notification is added only when the activity is not
		// resumed.
		if (!mainView.isResumed) {
			int messageId = success ? R.string.zip_result_success_msg : R.string.zip_result_fail_msg;
			String title = mainView.getResources().getString(messageId);
			String message = mainView.getResources().getString(R.string.tap_message);
			mainView.gzipExtractor.showNotification(mainView.getResources(), mainView.getApplicationContext(), title, message);
		}
		mainView.refreshList();
		if (MainView.IS_PHONE) {
			if (mainView.titleProgressBar != null) {
				mainView.titleProgressBar.setVisibility(View.GONE);
			}
		}
		// `gzipExtractor` is cleared only here, after the notification above has used it.
		mainView.gzipExtractor.removeListener(MainView.mainView);
		mainView.gzipExtractor = null;
		System.gc();
		MainView.viewState = ViewState.NEUTRAL_STATE;
		// One pop, then a peek: with stack `[A, B]`, `B` is popped and `viewState` becomes `A`;
		// with `[B]` the stack empties and `viewState` stays `NEUTRAL_STATE`.
		if (mainView.viewStateStack.size() > 0) {
			mainView.viewStateStack.pop();
		}
		if (mainView.viewStateStack.size() > 0) {
			MainView.viewState = mainView.viewStateStack.peek();
		}
	}
}
