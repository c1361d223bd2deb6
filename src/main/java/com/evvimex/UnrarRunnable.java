/*
 * Extracts the active view's unrar_source into its current parent path on a worker thread, after
 * registering MainView.mainView as the RarArchiver listener and showing an unpacking progress
 * dialog.
 */
package com.evvimex;

import com.evvimex.util.RarArchiver;
import com.xnzs.evvimex.R;

class UnrarRunnable implements Runnable {

    final RarMenuListener listener;

    UnrarRunnable(RarMenuListener rarMenuListener) {
        this.listener = rarMenuListener;
    }

    @Override
    public void run() {
        // Each run stores a fresh RarArchiver on the view, replacing any earlier one.
        listener.view.rarExtractor = new RarArchiver(listener.view);
        listener.view.rarExtractor.setListener(MainView.mainView);
        MainView view = listener.view;
        String text = view.getResources().getString(R.string.unpacking_rar);
        view.showProgressDialog(text);
        if (listener.view.isListIconMode) {
            listener.view.rarExtractor.extract(listener.view.unzipGView.unrar_source, listener.view.unzipGView.getCurrentParentPath());
        } else {
            listener.view.rarExtractor.extract(listener.view.unzipLView.unrar_source, listener.view.unzipLView.getCurrentParentPath());
        }
    }
}
