/*
 * Handles the Cancel of the rename dialog. A single rename needs no cleanup, so only the
 * multiple-rename state is ended.
 */
package com.evvimex;

import android.content.DialogInterface;

import com.evvimex.util.ViewState;

/**
 * Cancel of the rename dialog (13). In RENAME_MULTIPLE, OkButtonListener has already hidden the
 * selection buttons, so the state and the selection are ended here.
 */
class RenameFileCancelListener implements DialogInterface.OnClickListener {

    final MainView view;

    RenameFileCancelListener(MainView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (MainView.viewState == ViewState.RENAME_MULTIPLE) {
            view.refreshAfterOperation();
        }
    }
}
