/*
 * Shows a toast from a string resource on whatever thread this runnable is posted to.
 */
package com.evvimex;

import android.widget.Toast;

/**
 * Posted by MainView.showToast(int, int): shows the string resource as a toast.
 */
class ResourceToastTask implements Runnable {
    final MainView view;
    final int resource;
    final int duration;

    ResourceToastTask(MainView view, int resource, int duration) {
        this.view = view;
        this.resource = resource;
        this.duration = duration;
    }

    public void run() {
        // The resource id is resolved by Toast against the MainView context.
        Toast.makeText(view, resource, duration).show();
    }
}
