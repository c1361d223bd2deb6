/*
 * Dismisses the missing-folder dialog, so nothing is created.
 */
package com.evvimex;

import android.content.DialogInterface;

/**
 * Cancel of the missing-folder dialog: the bookmarked folder is not created.
 */
class FolderMissingCancelListener implements DialogInterface.OnClickListener {

    FolderMissingCancelListener(MainView view) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
