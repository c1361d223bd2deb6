/*
 * Switches the view to browsing a zip archive. It pushes VIEW_ZIP_ARCHIVE_STATE, sets archive mode
 * on the active list, and passes the entry list read by a new ZipArchiver to showZIPEntries.
 */
package com.evvimex;

import com.evvimex.util.ViewState;
import com.evvimex.util.ZipArchiver;

class ViewZipArchiveTask implements Runnable {
    final MainView view;
    ViewZipArchiveTask(MainView view) { this.view = view; }
    @Override public void run() {
        view.viewState = ViewState.VIEW_ZIP_ARCHIVE_STATE;
        view.viewStateStack.push(view.viewState);
        view.zipExtractor = new ZipArchiver(view);
        if (view.isListIconMode) {
            // archiveMode is set before the entries are shown; FileOpResultTask and the low-space
            // branch of CopyFilesTask set it back to false.
            view.unzipGView.archiveMode = true;
            view.showZIPEntries(view.zipExtractor.listEntries(view.unzipGView.getUNZIPSourceFilePath()));
        } else {
            view.unzipLView.archiveMode = true;
            view.showZIPEntries(view.zipExtractor.listEntries(view.unzipLView.getUNZIPSourceFilePath()));
        }
    }
}
