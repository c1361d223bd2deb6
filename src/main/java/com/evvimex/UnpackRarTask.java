/*
 * Unpacks a RAR file into the AndroZip folder under rootPath after a two-second pause. A new
 * RarArchiver reports to the view while a progress dialog is open; unlike the gzip path, this task
 * sets no ProgressTracker totals.
 */
package com.evvimex;

import com.evvimex.util.RarArchiver;
import com.xnzs.evvimex.R;

class UnpackRarTask implements Runnable {
    final MainView view;
    final String path;
    UnpackRarTask(MainView view, String path) { this.view = view; this.path = path; }
    @Override public void run() {
        view.pauseTwoSeconds();
        view.rarExtractor = new RarArchiver(view);
        view.rarExtractor.setListener(MainView.mainView);
        String message = view.getResources().getString(R.string.unpacking_rar);
        view.showProgressDialog(message);
        view.rarExtractor.extract(path, view.rootPath + "/AndroZip");
    }
}
