/*
 * Dismisses the remove-favourite dialog, leaving the places list and saved favourites unchanged.
 */
package com.evvimex;

import android.content.DialogInterface;

/**
 * Cancel of the remove-favourite dialog: the favourite stays.
 */
class FavouriteCancelListener implements DialogInterface.OnClickListener {

    FavouriteCancelListener(MainView view) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
