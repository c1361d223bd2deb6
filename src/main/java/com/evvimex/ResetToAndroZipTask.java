/*
 * Prepares the AndroZip folder on the UI thread and titles MainView with it.
 */
package com.evvimex;

import java.io.File;

/**
 * UI part of openAndroZipFolder: the title shows rootPath + "/AndroZip", and the folder is made,
 * because archives opened from other apps are unpacked there.
 */
class ResetToAndroZipTask implements Runnable {
    final MainView view;

    ResetToAndroZipTask(MainView view) {
        this.view = view;
    }

    public void run() {
        File folder = new File(view.rootPath + "/AndroZip");
        // An existing folder is left as it is. The result of mkdirs is not checked, so the title
        // is set even if the folder could not be made.
        folder.mkdirs();
        view.setTitle(folder.getAbsolutePath());
    }
}
