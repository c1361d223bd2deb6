/*
 * Wraps up a tar operation. It closes the progress dialog, resets `ProgressTracker`, and reports
 * the result by toast and, if the activity is not resumed, by a notification from `tarExtractor`.
 * It then refreshes the active view at its stored position, hides the title progress bar on
 * phones, detaches the listener, and restores the view state from `viewStateStack`.
 */
package com.evvimex;

import android.view.View;
import android.widget.Toast;

import com.evvimex.util.ProgressTracker;
import com.evvimex.util.ThemeSettings;
import com.evvimex.util.ViewState;
import com.xnzs.evvimex.R;

class UntarFinishedTask implements Runnable {
	final MainView mainView;
	final boolean success;

	UntarFinishedTask(MainView mainView, boolean success) {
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
			mainView.showToast(R.string.successfully_unpacked_tar, Toast.LENGTH_LONG);
		} else {
			mainView.showToast(R.string.unpack_tar_error, Toast.LENGTH_LONG);
		}
		if (!mainView.isResumed) {
			int messageId = success ? R.string.tar_action_successful_msg : R.string.untar_result_fail_msg;
			String title = mainView.getResources().getString(messageId);
			String message = mainView.getResources().getString(R.string.tap_message);
			mainView.tarExtractor.showNotification(mainView.getResources(), mainView.getApplicationContext(), title, message);
		}
		// The active view is refreshed and its stored `position` reselected whether or not the
		// operation succeeded.
		if (mainView.isListIconMode) {
			mainView.unzipGView.refreshList(0);
			mainView.unzipGView.setSelection(mainView.unzipGView.position);
		} else {
			mainView.unzipLView.refreshList(0);
			mainView.unzipLView.setSelection(mainView.unzipLView.position);
		}
		if (MainView.IS_PHONE) {
			if (mainView.titleProgressBar != null) {
				mainView.titleProgressBar.setVisibility(View.GONE);
			}
		}

		// Only the listener is removed, and tarExtractor stays assigned.
		mainView.tarExtractor.removeListener(MainView.mainView);
		System.gc();
		// One pop, then a peek: stack `[A, B]` yields `viewState` `A`, stack `[B]` leaves
		// `NEUTRAL_STATE`, and an empty stack is left untouched.
		MainView.viewState = ViewState.NEUTRAL_STATE;
		if (mainView.viewStateStack.size() > 0) {
			mainView.viewStateStack.pop();
		}
		if (mainView.viewStateStack.size() > 0) {
			MainView.viewState = mainView.viewStateStack.peek();
		}
	}
}
