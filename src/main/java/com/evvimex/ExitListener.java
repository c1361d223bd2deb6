/*
 * Forwards a toolbar click to MainView.exitApp.
 */
package com.evvimex;

import android.view.View;

/**
 * Toolbar exit button: the same as options item 6.
 */
class ExitListener implements View.OnClickListener {

    final MainView view;

    ExitListener(MainView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.exitApp();
    }
}
