/*
 * Closes the notice dialog when its button is pressed. The MainView passed to the constructor is
 * not kept.
 */
package com.evvimex;

import android.content.DialogInterface;

/**
 * OK of the leaving-SD-card notice (5): acknowledges it.
 */
class LeavingSdCardListener implements DialogInterface.OnClickListener {

    LeavingSdCardListener(MainView view) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
