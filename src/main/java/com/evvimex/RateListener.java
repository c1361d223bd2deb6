/*
 * Sends the user to the store listing of the running app through an ACTION_VIEW intent.
 */
package com.evvimex;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.xnzs.evvimex.R;

/**
 * "Rate" of the about dialog: opens this app's page in the store.
 */
class RateListener implements DialogInterface.OnClickListener {

    final MainView view;

    RateListener(MainView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package name comes from the running app, so the link follows the installed package.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + view.getPackageName()));
        try {
            view.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without an app for market: links the activity cannot start, and a toast says so
            // instead.
            view.showToast(R.string.no_intent_handler, Toast.LENGTH_LONG);
        }
    }
}
