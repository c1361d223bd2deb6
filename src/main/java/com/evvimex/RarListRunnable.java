/*
 * Lists a RAR archive's entries on a worker thread: it enters VIEW_RAR_ARCHIVE_STATE, marks the
 * active view as showing an archive, and passes the entries read from its unrar_source to
 * showRarEntries.
 */
package com.evvimex;

import com.evvimex.util.RarArchiver;
import com.evvimex.util.ViewState;

class RarListRunnable implements Runnable {

    final RarMenuListener listener;

    RarListRunnable(RarMenuListener rarMenuListener) {
        this.listener = rarMenuListener;
    }

    @Override
    public void run() {
        MainView.viewState = ViewState.VIEW_RAR_ARCHIVE_STATE;
        listener.view.viewStateStack.push(MainView.viewState);
        listener.view.rarExtractor = new RarArchiver(listener.view);
        if (listener.view.isListIconMode) {
            // The archiveViewMode flag set here is cleared again by CancelButtonListener.
            listener.view.unzipGView.archiveViewMode = true;
            listener.view.showRarEntries(listener.view.rarExtractor.listEntries(listener.view.unzipGView.unrar_source));
        } else {
            listener.view.unzipLView.archiveViewMode = true;
            listener.view.showRarEntries(listener.view.rarExtractor.listEntries(listener.view.unzipLView.unrar_source));
        }
    }
}
