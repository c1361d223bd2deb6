/*
 * Toggles check-all on the active file view, which is `unzipGView` when `isListIconMode` is true
 * and `unzipLView` otherwise, and relabels the shared static `checkAllButton` to match.
 */
package com.evvimex;

import android.view.View;

import com.xnzs.evvimex.R;

class CheckAllClickListener implements View.OnClickListener {
	final MainView mainView;

	CheckAllClickListener(MainView mainView) {
		this.mainView = mainView;
	}

	public void onClick(View v) {

		if (mainView.isListIconMode) {
			// The view's own `checkAll` flag picks the direction. After checking every file the
			// button offers unchecking, and after unchecking it offers check-all again.
			if (mainView.unzipGView.checkAll) {
				mainView.unzipGView.uncheckAllFiles();
				MainView.checkAllButton.setText(R.string.checkAllButton);

			} else {
				mainView.unzipGView.checkAllFiles();
				MainView.checkAllButton.setText(R.string.uncheck_all);

			}
		} else {
			if (mainView.unzipLView.checkAll) {
				mainView.unzipLView.uncheckAllFiles();
				MainView.checkAllButton.setText(R.string.checkAllButton);
			} else {
				mainView.unzipLView.checkAllFiles();
				MainView.checkAllButton.setText(R.string.uncheck_all);

			}
		}
	}

}
