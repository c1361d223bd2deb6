/*
 * Extracts the active view's untar_source into its extract-to folder on a worker thread, using a
 * fresh TarArchiver that reports to MainView.mainView as a TarListener.
 */
package com.evvimex;

import com.evvimex.listener.TarListener;
import com.evvimex.util.TarArchiver;
import com.evvimex.util.ViewState;
import com.xnzs.evvimex.R;

class UntarRunnable implements Runnable {

    final ArchiveMenuListener listener;

    UntarRunnable(ArchiveMenuListener archiveMenuListener) {
        this.listener = archiveMenuListener;
    }

    @Override
    public void run() {
        listener.view.tarExtractor = new TarArchiver(listener.view);
        listener.view.tarExtractor.setListener((TarListener) MainView.mainView);
        // Unlike the RAR flow, this runnable sets and pushes UNTAR_STATE itself, so
        // CancelButtonListener's resetAfterUntar branch applies once it runs.
        MainView.viewState = ViewState.UNTAR_STATE;
        listener.view.viewStateStack.push(MainView.viewState);
        listener.view.tarExtractor.setListener((TarListener) MainView.mainView);
        MainView view = listener.view;
        String text = view.getResources().getString(R.string.unpacking_tar);
        // The progress dialog is requested from this worker thread through showProgressDialog.
        view.showProgressDialog(text);
        if (listener.view.isListIconMode) {
            listener.view.tarExtractor.extract(listener.view.unzipGView.untar_source, listener.view.unzipGView.getExtractToFolder());
        } else {
            listener.view.tarExtractor.extract(listener.view.unzipLView.untar_source, listener.view.unzipLView.getExtractToFolder());
        }
    }
}
