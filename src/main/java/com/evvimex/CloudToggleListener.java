/*
 * Toggles cloud mode from the toolbar, taking whether cloudLocalButton is shown as the open or
 * closed state.
 */
package com.evvimex;

import android.view.View;

/**
 * The cloud toolbar button: opens the cloud (signing in if needed) or, while the cloud is open,
 * goes back to the local list, like options item 12 does with holo themes.
 */
class CloudToggleListener implements View.OnClickListener {
    final MainView view;

    CloudToggleListener(MainView view) {
        this.view = view;
    }

    public void onClick(View v) {
        if (view.cloudLocalButton.isShown()) {
            if (view.cloudLocalButton.isChecked()) {
                // performClick unchecks the button and runs its click listener, so the local list
                // returns before the button is hidden.
                view.cloudLocalButton.performClick();
            }
            view.cloudLocalButton.setVisibility(View.GONE);
            view.cloudButton.setChecked(false);
        } else {
            // checkAuth runs before the cloud list is initialised.
            view.cloudManager.checkAuth();
            view.initCloudList();
        }
    }
}
