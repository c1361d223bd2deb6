package com.evvimex;

import android.content.DialogInterface;

/**
 * OK of the leaving-SD-card notice (5): acknowledges it.
 */
class LeavingSdCardListener implements DialogInterface.OnClickListener {

    final MainView view;

    LeavingSdCardListener(MainView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
