/*
 * Dismisses the new folder dialog, leaving newFolderName and the current folder unchanged.
 */
package com.evvimex;

import android.content.DialogInterface;

/**
 * Cancel of the new folder dialog (7): no folder is made.
 */
class FolderNameCancelListener implements DialogInterface.OnClickListener {

    FolderNameCancelListener(MainView view) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
