/*
 * Wraps up a bzip2 unpack. It reports success or failure by toast and, when `isResumed` is false,
 * by a notification from `bzipExtractor`. It then refreshes the active view at its stored
 * position, hides the title progress bar on phones, detaches and clears `bzipExtractor`, and
 * restores the view state from `viewStateStack`.
 */
package com.evvimex;

import android.view.View;
import android.widget.Toast;

import com.evvimex.util.ThemeSettings;
import com.evvimex.util.ViewState;
import com.xnzs.evvimex.R;

class UnbzipFinishedTask implements Runnable {
	final MainView mainView;
	final boolean success;

	UnbzipFinishedTask(MainView mainView, boolean success) {
		this.mainView = mainView;
		this.success = success;
	}

	public void run() {
		ThemeSettings.end();
		if (success) {
			mainView.showToast(R.string.successfully_unpacked_bzip, Toast.LENGTH_LONG);

		} else {
			mainView.showToast(R.string.unpack_bzip_error, Toast.LENGTH_LONG);
		}
		if (!mainView.isResumed) {
			int messageId = success ? R.string.unbzip2_action_successful_msg : R.string.unbzip_result_fail_msg;
			String title = mainView.getResources().getString(messageId);
			String message = mainView.getResources().getString(R.string.tap_message);
			mainView.bzipExtractor.showNotification(mainView.getResources(), mainView.getApplicationContext(), title, message);
		}
		// The list is refreshed whether or not unpacking succeeded, and `setSelection` returns the
		// view to its stored `position`.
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

		// `bzipExtractor` must still be set at this point, since it is used for the notification
		// and listener removal before being cleared.
		mainView.bzipExtractor.removeListener(MainView.mainView);
		mainView.bzipExtractor = null;
		System.gc();
		// `NEUTRAL_STATE` remains only if the stack is empty after one pop.
		MainView.viewState = ViewState.NEUTRAL_STATE;
		if (mainView.viewStateStack.size() > 0) {
			mainView.viewStateStack.pop();
		}
		if (mainView.viewStateStack.size() > 0) {
			MainView.viewState = mainView.viewStateStack.peek();
		}
	}
}
