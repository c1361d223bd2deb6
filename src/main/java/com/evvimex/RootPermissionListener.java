/*
 * Toggles a mount between read-write and read-only for the folder currently shown.
 */
package com.evvimex;

import android.view.View;

import java.io.File;

/**
 * Root button: remounts the mount of the folder being shown the other way, on a worker thread,
 * because su blocks. The tag set by MountStateUpdater holds the current mode, "RW" or "RO". The
 * refresh then shows the new state.
 */
class RootPermissionListener implements View.OnClickListener {

    final MainView view;

    RootPermissionListener(MainView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // isListIconMode picks the grid, otherwise the list. A tapped file stands for its parent
        // folder.
        File folder = view.isListIconMode ? view.unzipGView.file : view.unzipLView.file;
        if (folder.isFile()) {
            folder = folder.getParentFile();
        }
        final String path = folder.getAbsolutePath();
        // Only the tag "RO" asks for read-write. Any other tag, or none, remounts read-only.
        final boolean readWrite = "RO".equals(v.getTag());
        new Thread(new Runnable() {
            @Override public void run() {
                MainView.root.remount(path, readWrite);
                // refreshList is called from this worker thread. The refresh methods start their
                // own loaders, so this does not block the UI.
                view.refreshList();
            }
        }).start();
    }
}
