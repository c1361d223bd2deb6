/*
 * Polls the shared byte counters every 100 ms, turns them into a percentage for the static
 * progress dialog, and posts itself again for as long as that dialog field is non-null.
 */
package com.evvimex;

import android.os.Handler;
import android.os.Message;

import com.evvimex.util.ProgressTracker;

class ProgressHandler extends Handler {
    final ShowProgressTask task;
    ProgressHandler(ShowProgressTask task) { this.task = task; }
    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (MainView.mProgressDialog != null) {

            // This test uses the progress from the previous tick, before it is recomputed below.
            if (MainView.mProgressDialog != null && ProgressTracker.progress > 100)
                MainView.mProgressDialog.dismiss();

            // For example, 500,000 done bytes with a step of 10,000 give 50 percent.
            try { ProgressTracker.progress = (int)(ProgressTracker.doneBytes / ProgressTracker.stepSize); }
            catch (ArithmeticException e) { ProgressTracker.progress = 0; }

            MainView.mProgressDialog.setProgress(ProgressTracker.progress);
            // The next tick is queued through the view's progress handler, so polling continues
            // until mProgressDialog is null.
            task.view.mProgressHandler.sendEmptyMessageDelayed(0, 100);
        }
    }
}
