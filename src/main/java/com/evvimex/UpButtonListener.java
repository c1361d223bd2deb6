/*
 * Sends taps on the toolbar up button to MainView.goUpFolder.
 */
package com.evvimex;

import android.view.View;

/**
 * Toolbar up button: the same as options item 10.
 */
class UpButtonListener implements View.OnClickListener {

    final MainView view;

    UpButtonListener(MainView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.goUpFolder();
    }
}
