/*
 * Opens the multi-select menu from the toolbar, but only when no other operation holds the view
 * state.
 */
package com.evvimex;

import android.view.View;

import com.evvimex.util.ViewState;

/**
 * Toolbar multiple button: like options item 0, the multi-select menu (15) opens only from the
 * neutral state.
 */
class MultiButtonListener implements View.OnClickListener {

    final MainView view;

    MultiButtonListener(MainView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (MainView.viewState == ViewState.NEUTRAL_STATE) {
            view.fileDialogs(15);
        }
    }
}
