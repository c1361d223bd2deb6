/*
 * Wraps up a gzip unpack. It closes the progress dialog, resets `ProgressTracker`, and reports the
 * outcome by toast and, if the activity is not resumed, by a notification through `gzipExtractor`.
 * It then hides the title progress bar on phones, detaches `gzipExtractor` from
 * `MainView.mainView` and clears it, and restores the view state.
 */
package com.evvimex;

import android.view.View;
import android.widget.Toast;

import com.evvimex.util.ProgressTracker;
import com.evvimex.util.ThemeSettings;
import com.evvimex.util.ViewState;
import com.xnzs.evvimex.R;

class UngzipFinishedTask implements Runnable {
	final boolean success;
	final MainView mainView;

	UngzipFinishedTask(MainView mainView, boolean success) {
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
			mainView.showToast(R.string.successfully_unpacked_gzip, Toast.LENGTH_LONG);

		} else {
			mainView.showToast(R.string.unpack_gzip_error, Toast.LENGTH_LONG);
		}
		if (!mainView.isResumed) {
			int messageId = success ? R.string.ungzip_action_successful_msg : R.string.ungzip_result_fail_msg;
			String title = mainView.getResources().getString(messageId);
			String message = mainView.getResources().getString(R.string.tap_message);
			mainView.gzipExtractor.showNotification(mainView.getResources(), mainView.getApplicationContext(), title, message);
		}
		// Only a successful unpack triggers `refreshList(0)` on the active view.
		if (success) {
			if (mainView.isListIconMode) {
				mainView.unzipGView.refreshList(0);
			} else {
				mainView.unzipLView.refreshList(0);
			}
		}
		if (MainView.IS_PHONE) {
			if (mainView.titleProgressBar != null) {
				mainView.titleProgressBar.setVisibility(View.GONE);
			}
		}

		// `gzipExtractor` is cleared last because the notification above still needs it.
		mainView.gzipExtractor.removeListener(MainView.mainView);
		mainView.gzipExtractor = null;
		System.gc();
		// The stack is popped once: `[A, B]` leaves `viewState` at `A`, while a single-entry stack
		// leaves `NEUTRAL_STATE`.
		MainView.viewState = ViewState.NEUTRAL_STATE;
		if (mainView.viewStateStack.size() > 0) {
			mainView.viewStateStack.pop();
		}
		if (mainView.viewStateStack.size() > 0) {
			MainView.viewState = mainView.viewStateStack.peek();
		}
	}
}
