/*
 * Builds and shows a horizontal progress dialog running from 0 to 100 with the given title. It
 * creates the ProgressHandler that polls the counters every 100 ms, and creates the view's file
 * manager if none exists yet.
 */
package com.evvimex;

import android.app.ProgressDialog;

import com.evvimex.util.FileManager;
import com.evvimex.util.ProgressTracker;

class ShowProgressTask implements Runnable {
    final MainView view;
    final String title;
    ShowProgressTask(MainView view, String title) {
        this.view = view; this.title = title;
    }
    @Override public void run() {
        // A Handler made this way binds to the running thread's Looper, so this must run on a
        // thread that has one.
        view.mProgressHandler = new ProgressHandler(this);
        MainView.mProgressDialog = new ProgressDialog(view);
        MainView.mProgressDialog.setTitle(title);
        MainView.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        MainView.mProgressDialog.setMax(100);
        // setCancelable(true) lets the back key close the dialog.
        MainView.mProgressDialog.setCancelable(true);
        ProgressTracker.progress = 0;
        MainView.mProgressDialog.setProgress(ProgressTracker.progress);
        if (view.fileManager == null)
            view.fileManager = new FileManager(view);
        // The first tick is queued before the dialog is shown.
        view.mProgressHandler.sendEmptyMessageDelayed(0, 100);
        MainView.mProgressDialog.show();
    }
}
