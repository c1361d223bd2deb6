/*
 * Takes the archive name typed in dialog 1, then starts the zip or first asks for encryption
 * settings.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evvimex.util.ViewState;

class ArchiveNameOkListener implements DialogInterface.OnClickListener {

    final MainView view;
    final EditText text;

    ArchiveNameOkListener(MainView view, EditText text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Empty input reopens dialog 1. Otherwise the text is kept in archiveName, and the
        // encrypted-zip state asks for encryption settings before zipping.
        if (text.getText().length() > 0) {
            view.archiveName = text.getText().toString();
            if (MainView.viewState == ViewState.PACK_ENCRY_ZIP_STATE) {
                view.showEncryptionDialog();
            } else {
                // An empty password and mode -1 go in place of the password and mode
                // EncryptionOkListener passes for an encrypted pack.
                view.runZipRequested("", -1);
            }
            return;
        }

        // The dialog is reopened through the static mainView, not the held view.
        MainView.mainView.fileDialogs(1);

    }
}
