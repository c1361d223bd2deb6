/*
 * Copies the single item in view.sourceFile into a target folder, on a thread that gets its own
 * Looper. It builds a fresh FileManager for the view and resets the shared progress totals. It
 * then refuses with an alert when the source already lives in the target folder. Otherwise it
 * sizes the item, shows the progress dialog and starts copyItem.
 */
package com.evvimex;

import android.os.Looper;

import com.evvimex.util.FileManager;
import com.evvimex.util.ProgressTracker;
import com.xnzs.evvimex.R;

import java.io.File;

class CopyItemTask implements Runnable {
    final MainView view;
    /**
     * The target picked for the copy; a file here stands for its parent folder.
     */
    final File file;
    final boolean showDialog;
    CopyItemTask(MainView view, File file, boolean showDialog) {
        this.view = view; this.file = file; this.showDialog = showDialog;
    }
    @Override public void run() {
        // Looper.prepare throws if the thread already has a Looper, so this task must run on a
        // thread that has none.
        Looper.prepare();
        // Replaces the view's file manager before the callback and listener are set on it.
        view.fileManager = new FileManager(view);
        File destinationFile = file;

        view.fileManager.setCallback(MainView.mainView);
        // The reset comes before the size is set below, so no earlier total carries over.
        ProgressTracker.reset();

        if (destinationFile.isFile())
            destinationFile = new File(destinationFile.getParent());

        String message;
        // The comparison ignores case; for example, source /sdcard/A/x.txt and target /sdcard/a
        // count as the same place and are refused.
        boolean wantToMoveInSamePlace = view.sourceFile.getParentFile().getAbsolutePath().equalsIgnoreCase(destinationFile.getAbsolutePath());
        // Check if the item is being moved to the same location ...
        if (wantToMoveInSamePlace) {
            view.fileManager.setListener(MainView.mainView);
            view.handler.post(new Runnable() {
                @Override public void run() {
                    view.showAlertDialog(R.string.move_not_possible, R.string.move_not_possible_hint, R.drawable.error, R.string.ok_button, R.string.ok_button_hint);
                } } );
        } else {
            // ... else start the operation
            if (view.sourceFile.isDirectory())
                ProgressTracker.totalBytes = FileManager.directorySize(view.sourceFile);
            else
                ProgressTracker.totalBytes = view.sourceFile.length();

            message = view.getResources().getString(R.string.copying);
            view.showProgressDialog(message);

            view.fileManager.copyItem(view.sourceFile, destinationFile, true);
        }
    }
}
