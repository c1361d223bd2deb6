/*
 * Handles one dialog answer for a dropped file. It either continues into the create-folder prompt
 * or moves or copies into targetFolder, which MainView carries out.
 */
package com.evvimex;

import android.content.DialogInterface;

import java.io.File;

/**
 * "Move" answer for a dropped file: moves it into the place's folder, or first offers to create a
 * missing folder, as a "move" drop does.
 */
class MoveChoiceListener implements DialogInterface.OnClickListener {

    final MainView view;
    final File targetFolder;
    final File source;
    /**
     * True by default. When it is cleared before the dialog is shown, the same answer copies
     * instead of moving.
     */
    boolean isMove = true;

    MoveChoiceListener(MainView view, File targetFolder, File source) {
        this.view = view;
        this.targetFolder = targetFolder;
        this.source = source;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!targetFolder.exists()) {
            // isMove is passed on, so after the folder is created the drop goes on as the same
            // operation.
            view.askCreateFolderForDrop(source, targetFolder, isMove);
        } else if (isMove) {
            view.moveTo(targetFolder, true);
        } else {
            view.copyTo(targetFolder, true);
        }
    }
}
