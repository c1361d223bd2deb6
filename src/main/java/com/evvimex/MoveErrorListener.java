/*
 * Dialog click handler that shows a long toast about a failed move, worded for either a folder or
 * a file.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.widget.Toast;

import com.xnzs.evvimex.R;

import java.io.File;

/**
 * Informs the user about the failed move operation.
 *
 */
class MoveErrorListener implements DialogInterface.OnClickListener {

	final MainView mainView;
	final File file;

	MoveErrorListener(MainView mainView, File file) {
		this.mainView = mainView;
		this.file = file;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
		// isDirectory is checked at click time, so a path that no longer exists gets the file
		// message.
		if (file.isDirectory()) {
			mainView.showToast(R.string.folder_moved_error, Toast.LENGTH_LONG);
		} else {
			mainView.showToast(R.string.file_moved_error, Toast.LENGTH_LONG);
		}
	}
}
