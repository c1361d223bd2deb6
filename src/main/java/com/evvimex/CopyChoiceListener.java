package com.evvimex;

import android.content.DialogInterface;

import java.io.File;

/**
 * "Copy" answer for a dropped file: copies it into the place's folder, or first offers to create a
 * missing folder, as a "copy" drop does.
 */
class CopyChoiceListener implements DialogInterface.OnClickListener {

    final MainView view;
    final File targetFolder;
    final File source;

    CopyChoiceListener(MainView view, File targetFolder, File source) {
        this.view = view;
        this.targetFolder = targetFolder;
        this.source = source;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!targetFolder.exists()) {
            MainView.access$3700(view, source, targetFolder, false);
        } else {
            MainView.access$4000(view, targetFolder, true);
        }
    }
}
