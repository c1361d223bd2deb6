/*
 * Forwards a click on the toolbar new folder button to MainView.createNewFolder.
 */
package com.evvimex;

import android.view.View;

/**
 * Toolbar new folder button: the same as options item 4.
 */
class NewFolderButtonListener implements View.OnClickListener {

    final MainView view;

    NewFolderButtonListener(MainView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.createNewFolder();
    }
}
