/*
 * Closes the about dialog when its OK button is pressed, and keeps nothing from the view it is
 * given.
 */
package com.evvimex;

import android.content.DialogInterface;

/**
 * OK of the about dialog: closes it.
 */
class AboutOkListener implements DialogInterface.OnClickListener {

    AboutOkListener(MainView view) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
