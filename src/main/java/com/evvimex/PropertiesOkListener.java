/*
 * Closes the properties dialog when OK is pressed. The MainView passed to the constructor is not
 * kept.
 */
package com.evvimex;

import android.content.DialogInterface;

/**
 * OK of the properties dialog: closes it.
 */
class PropertiesOkListener implements DialogInterface.OnClickListener {

    PropertiesOkListener(MainView view) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
