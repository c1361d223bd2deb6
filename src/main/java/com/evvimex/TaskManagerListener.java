/*
 * Forwards a click on the toolbar task manager button to MainView.openTaskManager.
 */
package com.evvimex;

import android.view.View;

/**
 * Toolbar task manager button: the same as options item 3.
 */
class TaskManagerListener implements View.OnClickListener {

    final MainView view;

    TaskManagerListener(MainView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.openTaskManager();
    }
}
