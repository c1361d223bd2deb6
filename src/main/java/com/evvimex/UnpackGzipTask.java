/*
 * Unpacks a gzip file into the AndroZip folder under the view's root path. After a two-second
 * pause it creates a GzipArchiver with the view as unpack listener and opens the progress dialog.
 * It then sets ProgressTracker from the input's size, starts extraction and refreshes the active
 * list.
 */
package com.evvimex;

import com.evvimex.util.FileManager;
import com.evvimex.util.GzipArchiver;
import com.evvimex.util.ProgressTracker;
import com.xnzs.evvimex.R;

import java.io.File;

class UnpackGzipTask implements Runnable {
    final MainView view;
    final String archivePath;
    UnpackGzipTask(MainView view, String archivePath) {
        this.view = view; this.archivePath = archivePath;
    }
    @Override public void run() {
        view.pauseTwoSeconds();
        view.gzipExtractor = new GzipArchiver(view);
        view.gzipExtractor.setUnpackListener(MainView.mainView);
        String message = view.getResources().getString(R.string.unpacking_gzip);
        view.showProgressDialog(message);
        ProgressTracker.reset();

        File file = new File(archivePath);
        if (file.isFile())
            ProgressTracker.totalBytes += file.length();
        else
            ProgressTracker.totalBytes += FileManager.directorySize(file);
        try { ProgressTracker.stepSize = ProgressTracker.totalBytes / 100; }
        catch (ArithmeticException e) { ProgressTracker.stepSize = 1; }

        // For example, a root path of /storage/emulated/0 sends output to
        // /storage/emulated/0/AndroZip.
        view.gzipExtractor.extract(archivePath, view.rootPath + "/AndroZip");

        if (view.isListIconMode)
            view.unzipGView.refreshList(0);
        else
            view.unzipLView.refreshList(0);
    }
}
