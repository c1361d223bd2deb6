/*
 * Confirms a deletion: in DELETE_MULTIPLE it calls deleteSelectedFiles directly on the calling
 * thread, otherwise it starts a DeleteFileRunnable on a new thread.
 */
package com.evvimex;

import android.content.DialogInterface;

import com.evvimex.util.ViewState;

class DeleteDialogListener implements DialogInterface.OnClickListener {

    final MainView view;

    DeleteDialogListener(MainView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (MainView.viewState == ViewState.DELETE_MULTIPLE) {
            view.deleteSelectedFiles();
        } else {
            new Thread(new DeleteFileRunnable(this)).start();
        }

    }
}
