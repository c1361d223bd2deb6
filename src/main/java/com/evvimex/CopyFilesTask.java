/*
 * Copies or moves the checked items of whichever list is shown into that list's folder, from a
 * Runnable whose UI work goes through the view's handler. It adds the size of every item to the
 * shared ProgressTracker total, checks free space, opens the progress dialog and hands the paths
 * to the view's fileManager. When the first item already sits in the destination folder, or space
 * is short, it posts an alert instead and starts nothing.
 */
package com.evvimex;

import com.evvimex.util.DeviceUtils;
import com.evvimex.util.FileManager;
import com.evvimex.util.ProgressTracker;
import com.xnzs.evvimex.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Copies (or, when move is set, moves) every checked item of the active list into that list's
 * current folder, or into the parent of a selected file.
 */
class CopyFilesTask implements Runnable {
    final MainView view;
    /**
     * When true, moveFiles is called instead of copyFiles and the dialog title reads as moving.
     */
    boolean move;
    CopyFilesTask(MainView view) { this.view = view; }
    @Override public void run() {
        ArrayList<String> checkedFileNames;
        if (view.isListIconMode)
            checkedFileNames = view.unzipGView.getFilesToPack(false);
        else
            checkedFileNames = view.unzipLView.getFilesToPack(false);
        int totalToCopy = checkedFileNames.size();
        File destinationDir = view.isListIconMode ? view.unzipGView.file : view.unzipLView.file;
        // A selected file as the target means its parent folder receives the items.
        if (destinationDir.isFile())
            destinationDir = destinationDir.getParentFile();

        // The list must be non-empty or get(0) throws.
        File firstItem = new File(checkedFileNames.get(0));
        // Only the first checked item is compared, ignoring case; if its parent is the
        // destination, the whole batch is refused.
        boolean wantToMoveInSamePlace = firstItem.getParentFile().getAbsolutePath().equalsIgnoreCase(destinationDir.getAbsolutePath());
        if (wantToMoveInSamePlace) {
            view.handler.post(new Runnable() {
                @Override public void run() {
                    view.showAlertDialog(R.string.move_not_possible, R.string.move_not_possible_hint, R.drawable.error, R.string.ok_button, R.string.ok_button_hint);
                }
            });
            // Nothing is started on this branch, so the view is set as the file manager's listener
            // again here.
            view.fileManager.setListener(MainView.mainView);
        } else {
            String message;
            File itemToCopy;
            for (int i = 0; i < totalToCopy; i++) {
                itemToCopy = new File(checkedFileNames.get(i));
                // Sizes are added with +=, so totalBytes ends as whatever it held before plus the
                // sum of these items; files use length and folders use directorySize.
                if (itemToCopy.isFile())
                    ProgressTracker.totalBytes += itemToCopy.length();
                else
                    ProgressTracker.totalBytes += FileManager.directorySize(itemToCopy);
            }

            // stepSize is bytes per percent of the 100-step dialog; for example, 2,500 bytes in
            // total give a step of 25.
            try { ProgressTracker.stepSize = ProgressTracker.totalBytes / 100; }
            catch (ArithmeticException e) { ProgressTracker.stepSize = 1; }

            if (!DeviceUtils.hasEnoughSpace(ProgressTracker.totalBytes)) {
                // The dialog and the archiveMode flag are changed on the UI thread through
                // handler; nothing is copied or moved.
                view.handler.post(new Runnable() {
                    @Override public void run() {
                        view.showAlertDialog(R.string.no_enough_space, R.string.no_enough_space_hint, R.drawable.error, R.string.ok_button, R.string.ok_button_hint);
                        if (view.isListIconMode)
                            view.unzipGView.archiveMode = false;
                        else
                            view.unzipLView.archiveMode = false;
                    } } );
                return;
            }

            // The dialog title string is chosen from the move flag.
            message = view.getResources().getString(move ? R.string.moving : R.string.copying);
            view.showProgressDialog(message);

            // The chosen call receives the checked paths, the resolved destination folder and the
            // view's handler.
            if (move)
                view.fileManager.moveFiles(checkedFileNames, destinationDir, view.handler);
            else
                view.fileManager.copyFiles(checkedFileNames, destinationDir, view.handler);
        }
    }
}
