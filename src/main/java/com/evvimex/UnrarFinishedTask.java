/*
 * Wraps up a rar unpack. It clears the active view's `busy` flag, closes the progress dialog,
 * resets `ProgressTracker`, and reports the result by toast and, when `isResumed` is false, by a
 * notification from `rarExtractor`. It then hides the title progress bar on phones, detaches and
 * clears `rarExtractor`, and restores the view state.
 */
package com.evvimex;

import android.view.View;
import android.widget.Toast;

import com.evvimex.util.ProgressTracker;
import com.evvimex.util.ThemeSettings;
import com.evvimex.util.ViewState;
import com.xnzs.evvimex.R;

class UnrarFinishedTask implements Runnable {
	final MainView mainView;
	final boolean success;

	UnrarFinishedTask(MainView mainView, boolean success) {
		this.mainView = mainView;
		this.success = success;
	}

	public void run() {
		ThemeSettings.end();
		// `busy` is cleared on whichever view is active, which is `unzipGView` when
		// `isListIconMode` is true.
		if (mainView.isListIconMode) {
			mainView.unzipGView.busy = false;
		} else {
			mainView.unzipLView.busy = false;
		}

		if (MainView.mProgressDialog != null && MainView.mProgressDialog.isShowing()) {
			MainView.mProgressDialog.dismiss();
		}
		ProgressTracker.reset();

		if (success) {
			mainView.showToast(R.string.successfully_unpacked_rar, Toast.LENGTH_LONG);

		} else {
			mainView.showToast(R.string.unpack_rar_error, Toast.LENGTH_LONG);
		}

		if (!mainView.isResumed) {
			int messageId = success ? R.string.unrar_action_successful_msg : R.string.unrar_result_fail_msg;
			String title = mainView.getResources().getString(messageId);
			String message = mainView.getResources().getString(R.string.tap_message);
			mainView.rarExtractor.showNotification(mainView.getResources(), mainView.getApplicationContext(), title, message);
		}
		// Only on success is the active view refreshed and its stored `position` reselected.
		if (success) {
			if (mainView.isListIconMode) {
				mainView.unzipGView.refreshList(0);
				mainView.unzipGView.setSelection(mainView.unzipGView.position);
			} else {
				mainView.unzipLView.refreshList(0);
				mainView.unzipLView.setSelection(mainView.unzipLView.position);
			}
		}
		if (MainView.IS_PHONE) {
			if (mainView.titleProgressBar != null) {
				mainView.titleProgressBar.setVisibility(View.GONE);
			}
		}

		// `rarExtractor` is nulled only after the notification above has used it.
		mainView.rarExtractor.removeListener(MainView.mainView);
		mainView.rarExtractor = null;
		System.gc();
		// With stack `[A, B]`, the pop leaves `viewState` at `A`; with one entry it stays
		// `NEUTRAL_STATE`.
		MainView.viewState = ViewState.NEUTRAL_STATE;
		if (mainView.viewStateStack.size() > 0) {
			mainView.viewStateStack.pop();
		}
		if (mainView.viewStateStack.size() > 0) {
			MainView.viewState = mainView.viewStateStack.peek();
		}

	}
}
