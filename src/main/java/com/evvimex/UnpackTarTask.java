/*
 * Unpacks a tar archive into the AndroZip folder under rootPath after a two-second pause. A fresh
 * TarArchiver reports to the view while the progress dialog is open, and the active list is
 * refreshed afterwards.
 */
package com.evvimex;

import com.evvimex.listener.TarUnpackListener;
import com.evvimex.util.TarArchiver;
import com.xnzs.evvimex.R;

class UnpackTarTask implements Runnable {
    final MainView view;
    final String archivePath;
    UnpackTarTask(MainView view, String archivePath) {
        this.view = view; this.archivePath = archivePath;
    }
    @Override public void run() {
        view.pauseTwoSeconds();
        view.tarExtractor = new TarArchiver(view);
        // The cast needs MainView.mainView to implement TarUnpackListener; otherwise it throws
        // ClassCastException.
        view.tarExtractor.setListener((TarUnpackListener) MainView.mainView);
        String message = view.getResources().getString(R.string.unpacking_tar);
        view.showProgressDialog(message);
        view.tarExtractor.extract(archivePath, view.rootPath + "/AndroZip");

        if (view.isListIconMode)
            view.unzipGView.refreshList(0);
        else
            view.unzipLView.refreshList(0);
    }
}
