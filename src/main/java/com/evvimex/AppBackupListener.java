/*
 * Forwards a toolbar click to MainView.openAppManager, using the view it was created with.
 */
package com.evvimex;

import android.view.View;

/**
 * Toolbar app backup button: opens the app manager, the same as options item 2.
 */
class AppBackupListener implements View.OnClickListener {

    final MainView view;

    AppBackupListener(MainView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.openAppManager();
    }
}
