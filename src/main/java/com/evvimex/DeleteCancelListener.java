/*
 * Only dismisses the delete confirmation, so no file, list or view state changes here.
 */
package com.evvimex;

import android.content.DialogInterface;

/**
 * Cancel of the delete dialog (4): nothing is deleted. In DELETE_MULTIPLE the OK and Cancel buttons stay.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {

    DeleteCancelListener(MainView view) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
