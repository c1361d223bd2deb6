/*
 * Repeats the warning as a second long toast, with the text built from the app_name string
 * resource.
 */
package com.evvimex;

import android.widget.Toast;

import com.xnzs.evvimex.R;

/**
 * Posted 3500 ms after the piracy warning, the length of a long toast, so the warning shows again.
 */
class DelayedPiracyToast implements Runnable {
    final MainView view;

    DelayedPiracyToast(MainView view) {
        this.view = view;
    }

    public void run() {
        view.showToast("You are probably using pirated copy of " + view.getResources().getString(R.string.app_name),
                Toast.LENGTH_LONG);
    }
}
