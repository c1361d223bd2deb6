package com.evvimex;

import com.evvimex.util.FileManager;
import com.evvimex.util.ProgressTracker;
import com.xnzs.evvimex.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Moves every checked item of the active list into that list's current folder, or into the parent
 * of a selected file (MOVE_MULTIPLE, started by runCopyTask). The result (40/41) goes to
 * MainView.fileManagerResult.
 */
class CopySelectedTask implements Runnable {
    final MainView view;
    CopySelectedTask(MainView view) { this.view = view; }
    @Override public void run() {
        ArrayList<String> checkedFileNames;
        if (view.isListIconMode)
            checkedFileNames = view.unzipGView.getFilesToPack(false);
        else
            checkedFileNames = view.unzipLView.getFilesToPack(false);
        File destinationDir = view.isListIconMode ? view.unzipGView.file : view.unzipLView.file;
        if (destinationDir.isFile())
            destinationDir = destinationDir.getParentFile();

        // Only the first item's parent is compared with the destination, ignoring letter case.
        File firstFile = new File(checkedFileNames.get(0));
        boolean wantToMoveInSamePlace = firstFile.getParentFile().getAbsolutePath().equalsIgnoreCase(destinationDir.getAbsolutePath());
        if (wantToMoveInSamePlace) {
            view.handler.post(new Runnable() {
                @Override public void run() {
                    view.showAlertDialog(R.string.move_not_possible, R.string.move_not_possible_hint, R.drawable.error, R.string.ok_button, R.string.ok_button_hint);
                }
            });
        } else {
            ProgressTracker.reset();
            File itemToMove;
            for (int i = 0; i < checkedFileNames.size(); i++) {
                itemToMove = new File(checkedFileNames.get(i));
                if (itemToMove.isFile())
                    ProgressTracker.totalBytes += itemToMove.length();
                else
                    ProgressTracker.totalBytes += FileManager.directorySize(itemToMove);
            }
            try { ProgressTracker.stepSize = ProgressTracker.totalBytes / 100; }
            catch (ArithmeticException e) { ProgressTracker.stepSize = 1; }

            view.postExtractResult(view.getResources().getString(R.string.moving));
            view.fileManager.moveFiles(checkedFileNames, destinationDir, view.handler);
        }
    }
}
