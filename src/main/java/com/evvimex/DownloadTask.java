/*
 * Runs a cloud download on its own thread.
 */
package com.evvimex;

import android.widget.AdapterView;

import com.dropbox.client2.k;

import java.io.File;

/**
 * Cloud context item "Download": downloads the pressed cloud entry into the current local folder.
 */
class DownloadTask extends Thread {
    final MainView view;
    final k entry;

    DownloadTask(MainView view, AdapterView.AdapterContextMenuInfo info) {
        this.view = view;
        // The entry is picked in the constructor, on the calling thread, so later changes to the
        // cloud list can't change which entry downloads.
        this.entry = view.cloudListView.fileList.get(info.position);
    }

    @Override
    public void run() {
        File folder = view.isListIconMode ? view.unzipGView.file : view.unzipLView.file;
        // If the active view's path is a file, its folder is used as the target.
        if (folder.isFile()) {
            folder = folder.getParentFile();
        }
        view.cloudListView.download(entry, folder);
    }
}
