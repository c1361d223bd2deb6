/*
 * Reads the new folder name from dialog 7 and hands it to MainView.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OK of the new folder dialog (7). Empty input reopens the dialog; otherwise makeDirectory creates
 * the folder named newFolderName.
 */
class FolderNameOkListener implements DialogInterface.OnClickListener {

    final MainView view;
    final EditText text;

    FolderNameOkListener(MainView view, EditText text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (text.getText().length() > 0) {
            // newFolderName is set before makeDirectory, which takes the name from it.
            view.newFolderName = text.getText().toString();
            view.makeDirectory();
            return;
        }

        // The dialog is reopened through the static mainView.
        MainView.mainView.fileDialogs(7);
    }
}
