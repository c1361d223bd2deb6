/*
 * Runs on the UI thread to give the screen its busy look while a zip is decrypted.
 */
package com.evvimex;

import android.view.View;

/**
 * Posted by DecryptZipRunnable before decrypting: shows the title spinner and hides the pending
 * operation's buttons. The progress dialog comes from updateProgressMessage.
 */
class DecryptProgressRunnable implements Runnable {
    final DecryptZipRunnable task;

    DecryptProgressRunnable(DecryptZipRunnable task) {
        this.task = task;
    }

    public void run() {
        // The view is reached through the task's owner.
        MainView view = task.owner.view;
        if (MainView.IS_PHONE && view.titleProgressBar != null) {
            view.titleProgressBar.setVisibility(View.VISIBLE);
        }
        view.okUnzipBtn.setVisibility(View.GONE);
        view.cancelUnzipBtn.setVisibility(View.GONE);
        // checkAllButton is a static field of MainView, unlike the two unzip buttons.
        MainView.checkAllButton.setVisibility(View.GONE);
    }
}
