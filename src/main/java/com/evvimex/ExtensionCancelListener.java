/*
 * Dismisses the extension-change warning without renaming, so the file keeps its old extension.
 */
package com.evvimex;

import android.content.DialogInterface;

/**
 * Cancel of the extension-change warning: the file keeps its name.
 */
class ExtensionCancelListener implements DialogInterface.OnClickListener {

    ExtensionCancelListener(MainView view) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
