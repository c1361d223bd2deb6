/*
 * Runs on the UI thread after a grid load. It redraws the adapter, marks the view refreshed,
 * restores the saved position if asked, hides the phone title progress bar and updates the file
 * count and free-space labels.
 */
package com.evvimex;

import android.view.View;

import com.evvimex.util.ViewState;

class GridRefreshRunnable implements Runnable {
	final GridFileListLoader loader;

	GridRefreshRunnable(GridFileListLoader loader) {
		this.loader = loader;
	}

	public void run() {
		loader.view.fla.notifyDataSetChanged();
		loader.view.refreshed = true;
		loader.view.refreshState = 1;
		if (loader.restoreSelection)
			loader.view.setSelection(loader.view.position);

		// Because && binds tighter than ||, the bar hides in neutral state, or when the
		// file-operation OK button is shown and the state stack holds at most one entry.
		if (loader.view.mainView != null
				&& loader.view.mainView.viewState == ViewState.NEUTRAL_STATE
				|| (loader.view.mainView != null
						&& loader.view.mainView.okFileOpBtn.isShown() && loader.view.mainView.viewStateStack
						.size() <= 1)) {
			// dismiss the progress bar only in neutral state or at the top
			// level of a file operation
			if (MainView.IS_PHONE && loader.view.mainView.titleProgressBar != null)
				loader.view.mainView.titleProgressBar.setVisibility(View.GONE);
		}
		if (loader.view.mainView != null && loader.view.mainView.freeSpaceText != null
				&& loader.view.mainView.fileCountText != null) {
			loader.view.mainView.fileCountText.setText(loader.view.fileManager
					.getFolderSummary(loader.view.file));
			loader.view.mainView.freeSpaceText.setText(loader.view.fileManager.getAvailableSpace()
					+ "/" + loader.view.fileManager.getTotalSpace() + "GB");

		}
	}
}
