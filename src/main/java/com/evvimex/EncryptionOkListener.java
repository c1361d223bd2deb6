/*
 * Reads the password and mode from the encryption options panel and starts the matching encrypted
 * zip.
 */
package com.evvimex;

import android.content.DialogInterface;

import com.evvimex.util.ViewState;

class EncryptionOkListener implements DialogInterface.OnClickListener {

	final MainView view;
	/**
	 * The panel holds the password field and the chosen encryptionMode.
	 */
	final EncryptionOptionsPanel panel;

	EncryptionOkListener(MainView view, EncryptionOptionsPanel panel) {
		this.view = view;
		this.panel = panel;
	}

	/**
	 * An empty password reopens the encryption dialog. Otherwise, pack-encrypt state zips the
	 * checked items, and any other state zips the selected file, both with the chosen mode.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (panel.passwordField.getText().length() > 0) {
			String password = panel.passwordField.getText()
					.toString();
			if (MainView.viewState == ViewState.PACK_ENCRY_ZIP_STATE) {
				// This is the multi-item pack, for which ArchiveNameOkListener has already set
				// archiveName.
				view.runZipRequested(password,
						panel.encryptionMode);
			} else {
				view.startEncryptedZipTask(password,
						panel.encryptionMode);
			}
		} else {
			// Reopening the dialog asks again, and nothing is zipped yet.
			view.showEncryptionDialog();
		}
	}
}
