/*
 * Forwards a click on the toolbar search button to MainView.openSearch.
 */
package com.evvimex;

import android.view.View;

/**
 * Toolbar search button: the same as options item 7.
 */
class SearchButtonListener implements View.OnClickListener {

    final MainView view;

    SearchButtonListener(MainView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.openSearch();
    }
}
