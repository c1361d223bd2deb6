/*
 * Renames the file when the extension-change warning is confirmed.
 */
package com.evvimex;

import android.content.DialogInterface;

import java.io.File;

/**
 * "Continue" of the extension-change warning: renames the file with its new extension.
 */
class ExtensionChangeListener implements DialogInterface.OnClickListener {

    final MainView view;
    final File file;
    final String newName;

    /**
     * The file and new name are fixed when the warning is built.
     */
    ExtensionChangeListener(MainView view, File file, String newName) {
        this.view = view;
        this.file = file;
        this.newName = newName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The rename uses the stored file and name, even if the selection has changed since.
        view.renameFile(file, newName, true, true);
    }
}
