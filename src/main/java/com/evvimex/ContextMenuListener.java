/*
 * Maps the position of the chosen dialog item to a MainView action: extract here, unzip mode, list
 * the archive's entries, or share.
 */
package com.evvimex;

import android.content.DialogInterface;

import com.evvimex.util.ViewState;

/**
 * Performs the operation for the dialog item clicked by the user.
 *
 */
class ContextMenuListener implements DialogInterface.OnClickListener {

	final MainView mainView;

	ContextMenuListener(MainView mainView) {
		this.mainView = mainView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			mainView.extractZipHere();
		} else if (which == 1) {
			// Unzip mode is entered only from the neutral view state; otherwise the click does
			// nothing.
			if (MainView.viewState == ViewState.NEUTRAL_STATE) {
				mainView.beginUnzipMode();
			}
		} else if (which == 2) {
			mainView.viewZipEntries();
		} else if (which == 3) {
			mainView.shareCurrentFile();
		}
	}
}
