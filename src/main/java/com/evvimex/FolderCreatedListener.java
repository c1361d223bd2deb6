package com.evvimex;

import android.content.DialogInterface;
import android.widget.Toast;

import com.xnzs.evvimex.R;

import java.io.File;

/**
 * Creates the folder chosen by the user.
 *
 */
class FolderCreatedListener implements DialogInterface.OnClickListener {

	final MainView mainView;
	final File createdFolder;
	final boolean isMove;

	FolderCreatedListener(MainView mainView, File folder, boolean isMove) {
		this.mainView = mainView;
		this.createdFolder = folder;
		this.isMove = isMove;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// mkdirs returns false if the folder already exists, so the error toast shows in that case
		// too.
		final boolean created = createdFolder.mkdirs();
		if (created) {
			mainView.showToast(R.string.folder_created, Toast.LENGTH_LONG);
		} else {
			mainView.showToast(R.string.folder_creation_error, Toast.LENGTH_LONG);
		}
		// The follow-up task runs whether or not creation succeeded. isMove false (a copy)
		// selects the copy task, otherwise the move task.
		if (!isMove) {
			MainView.mainView.copyTo(createdFolder, true);
		} else {
			MainView.mainView.moveTo(createdFolder, true);
		}
	}
}
