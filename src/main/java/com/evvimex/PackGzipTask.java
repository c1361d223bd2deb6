/*
 * Gzips the item selected in the active list into a sibling path with ".gz" appended. It creates a
 * GzipArchiver with the view as pack listener and pushes PACK_GZIP_STATE. It then opens the
 * progress dialog, resets and fills ProgressTracker with the source's size, and starts
 * compression.
 */
package com.evvimex;

import com.evvimex.util.FileManager;
import com.evvimex.util.GzipArchiver;
import com.evvimex.util.ProgressTracker;
import com.evvimex.util.ViewState;
import com.xnzs.evvimex.R;

import java.io.File;

class PackGzipTask implements Runnable {
    final MainView view;
    PackGzipTask(MainView view) { this.view = view; }
    @Override public void run() {
        String sourceFilePath;
        if (view.isListIconMode)
            sourceFilePath = view.unzipGView.getSelectedFile().getAbsolutePath();
        else
            sourceFilePath = view.unzipLView.getSelectedFile().getAbsolutePath();
        // For example, /sdcard/notes.txt is packed to /sdcard/notes.txt.gz.
        String gzipFilePath = sourceFilePath + ".gz";

        view.gzipExtractor = new GzipArchiver(view);
        view.gzipExtractor.setPackListener(MainView.mainView);

        view.viewState = ViewState.PACK_GZIP_STATE;
        // The new state becomes both the current viewState and the top of the stack.
        view.viewStateStack.push(view.viewState);

        String message = view.getResources().getString(R.string.packing_gzip);
        view.showProgressDialog(message);
        // The reset comes after the dialog opens and before the size is added, so the total starts
        // from zero.
        ProgressTracker.reset();

        File file = new File(sourceFilePath);
        if (file.isFile())
            ProgressTracker.totalBytes += file.length();
        else
            ProgressTracker.totalBytes += FileManager.directorySize(file);
        // For example, a 300,000-byte source gives 3,000 bytes per percent.
        try { ProgressTracker.stepSize = ProgressTracker.totalBytes / 100; }
        catch (ArithmeticException e) { ProgressTracker.stepSize = 1; }
        view.gzipExtractor.compress(sourceFilePath, gzipFilePath);
    }
}
