/*
 * Forwards a click on the toolbar settings button to MainView.openSettings.
 */
package com.evvimex;

import android.view.View;

/**
 * Toolbar settings button: the same as options item 5.
 */
class SettingsListener implements View.OnClickListener {

    final MainView view;

    SettingsListener(MainView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.openSettings();
    }
}
