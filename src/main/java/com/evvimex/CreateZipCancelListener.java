/*
 * Closes the archive name dialog on Cancel, leaving archiveName and the view state unchanged.
 */
package com.evvimex;

import android.content.DialogInterface;

/**
 * Cancel of the archive name dialog (1): closes it. The selection stays, and the Cancel button ends it.
 */
class CreateZipCancelListener implements DialogInterface.OnClickListener {

    CreateZipCancelListener(MainView view) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
