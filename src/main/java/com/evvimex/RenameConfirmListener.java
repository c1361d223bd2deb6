package com.evvimex;

import android.content.DialogInterface;

import com.evvimex.util.ViewState;

class RenameConfirmListener implements DialogInterface.OnClickListener {

	final MainView view;
	final EncryptionOptionsPanel dialog;

	RenameConfirmListener(MainView view, EncryptionOptionsPanel d) {
		this.view = view;
		this.dialog = d;
	}

	/**
	 * An empty password reopens the encryption dialog. Otherwise, pack-encrypt state goes to the
	 * options dialog, and any other state goes to the preview, keeping the chosen mode.
	 */
	public void onClick(DialogInterface di, int which) {
		if (dialog.passwordField.getText().length() > 0) {
			String passToEdit = dialog.passwordField.getText()
					.toString();
			if (MainView.viewState == ViewState.PACK_ENCRY_ZIP_STATE) {
				view.runZipRequested(passToEdit,
						dialog.encryptionMode);
			} else {
				view.startEncryptedZipTask(passToEdit,
						dialog.encryptionMode);
			}
		} else {
			view.showEncryptionDialog();
		}
	}
}
