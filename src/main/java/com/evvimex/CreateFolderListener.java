/*
 * When the dialog is confirmed, creates the folder with mkdirs, refreshes whichever explorer view
 * is active, shows the result as a toast and then opens the new folder.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.widget.Toast;

import com.evvimex.tablet.ui.placeslist.PlaceItem;
import com.evvimex.util.FileManager;
import com.xnzs.evvimex.R;

import java.io.File;

/**
 * Creates the new folder when the dialog is confirmed.
 *
 */
class CreateFolderListener implements DialogInterface.OnClickListener {

	final MainView mainView;
	final FileManager fileManager;
	final PlaceItem placeItem;
	final File folder;

	CreateFolderListener(MainView mainView, File folder, FileManager fileManager, PlaceItem placeItem) {
		this.mainView = mainView;
		this.folder = folder;
		this.fileManager = fileManager;
		this.placeItem = placeItem;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// mkdirs returns false if the folder already exists or cannot be made, so an existing
		// folder is reported as an error.
		if (folder.mkdirs()) {
			if (mainView.isListIconMode) {
				mainView.unzipGView.refreshList(0);
			} else {
				mainView.unzipLView.refreshList(0);
			}
			mainView.showToast(R.string.folder_created, Toast.LENGTH_SHORT);
			// The new folder is opened only after it was created.
			mainView.openFavouriteFolder(fileManager, placeItem, folder);
		} else {
			mainView.showToast(R.string.folder_creation_error, Toast.LENGTH_SHORT);
		}
	}
}
