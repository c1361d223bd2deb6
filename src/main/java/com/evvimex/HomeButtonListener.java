/*
 * Forwards a click on the toolbar home button to MainView.goToHomeFolder.
 */
package com.evvimex;

import android.view.View;

/**
 * Toolbar home button: the same as options item 9.
 */
class HomeButtonListener implements View.OnClickListener {

    final MainView view;

    HomeButtonListener(MainView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.goToHomeFolder();
    }
}
