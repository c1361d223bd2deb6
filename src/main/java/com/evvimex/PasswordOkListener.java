/*
 * Reads the password typed into the dialog and either starts decryption on a worker thread or asks
 * again.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OK of the password dialog (14). Empty input reopens the dialog; otherwise DecryptZipRunnable
 * extracts the encrypted zip on a worker thread with the password in passwordInput.
 */
class PasswordOkListener implements DialogInterface.OnClickListener {

    final MainView view;
    final EditText passwordInput;

    PasswordOkListener(MainView view, EditText passwordInput) {
        this.view = view;
        this.passwordInput = passwordInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (passwordInput.getText().length() > 0) {
            // The listener itself is handed to DecryptZipRunnable, which reaches both the view and
            // the password field through it.
            new Thread(new DecryptZipRunnable(this)).start();
            return;
        }

        // The dialog is reopened through the static MainView.mainView rather than the view field.
        // An empty password never starts a thread.
        MainView.mainView.fileDialogs(14);
    }
}
