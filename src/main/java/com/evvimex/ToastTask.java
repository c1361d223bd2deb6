/*
 * Shows a toast with the given text on whatever thread this runnable is posted to.
 */
package com.evvimex;

import android.widget.Toast;

/**
 * Posted by MainView.showToast(String, int), so a toast can be asked for from any thread.
 */
class ToastTask implements Runnable {
    final MainView view;
    final String text;
    final int duration;

    ToastTask(MainView view, String text, int duration) {
        this.view = view;
        this.text = text;
        this.duration = duration;
    }

    public void run() {
        // The MainView is the toast's context, so the toast needs that activity to still exist.
        Toast.makeText(view, text, duration).show();
    }
}
