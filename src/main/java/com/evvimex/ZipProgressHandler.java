/*
 * Copies the zip task's percent into the progress dialog and schedules the next poll for as long
 * as the dialog shows.
 */
package com.evvimex;

import android.os.Handler;
import android.os.Message;

/**
 * Polls the zip task's progress monitor every 100 ms while the dialog ZipProgressStarter built is
 * showing.
 */
class ZipProgressHandler extends Handler {
    final ZipProgressStarter starter;
    ZipProgressHandler(ZipProgressStarter starter) { this.starter = starter; }
    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (MainView.mProgressDialog != null && MainView.mProgressDialog.isShowing()) {
            // Until the task and its monitor exist, the bar is left as it is.
            if (starter.zipTask != null && starter.zipTask.progressMonitor != null)
                MainView.mProgressDialog.setProgress(starter.zipTask.progressMonitor.getPercent());
            // The next poll is sent through view.mProgressHandler; once the dialog is gone no
            // message is sent, and polling ends.
            starter.view.mProgressHandler.sendEmptyMessageDelayed(0, 100);
        }
    }
}
