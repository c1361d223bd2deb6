/*
 * Handles the Cancel of the password dialog. How it cleans up depends on the shared view state.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.view.View;

import com.evvimex.util.ViewState;

/**
 * Cancel of the password dialog (14): the encrypted zip is not extracted. An "extract to" run
 * (UNZIP_STATE) is ended the way its Cancel button ends it.
 */
class PasswordCancelListener implements DialogInterface.OnClickListener {

    final MainView view;

    PasswordCancelListener(MainView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only an "extract to" run has a state and buttons to undo, so resetAfterUnzip runs only
        // in UNZIP_STATE.
        if (MainView.viewState == ViewState.UNZIP_STATE) {
            view.resetAfterUnzip();
        } else if (MainView.IS_PHONE && view.titleProgressBar != null) {
            // In every other state only the phone's title progress bar is hidden, if there is one.
            view.titleProgressBar.setVisibility(View.GONE);
        }
    }
}
