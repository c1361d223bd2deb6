/*
 * Dispatches the choice from the bzip2 action dialog to MainView. Extract and unbzip act only in
 * NEUTRAL_STATE, so a choice made while another operation runs does nothing. Sharing works in any
 * state.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.view.View;

import com.evvimex.util.BZipExtractor;
import com.evvimex.util.ViewState;

/**
 * Bzip2 action dialog (18), item positions as in the gzip menu: 0 extracts into the folder being
 * shown on a worker thread, 1 starts unbzip mode, 2 shares the file.
 */
class BzipMenuListener implements DialogInterface.OnClickListener {

    final MainView view;

    BzipMenuListener(MainView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            if (MainView.viewState == ViewState.NEUTRAL_STATE) {
                // Each extraction gets a fresh extractor, with the view as the listener for its
                // events.
                view.bzipExtractor = new BZipExtractor(view);
                view.bzipExtractor.setListener(view);
                // UnbzipFinishedTask pops this state when the extraction ends.
                MainView.viewState = ViewState.UNBZIP_STATE;
                view.viewStateStack.push(MainView.viewState);
                // The title spinner is only used on phones, and its field may be null.
                if (MainView.IS_PHONE && view.titleProgressBar != null) {
                    view.titleProgressBar.setVisibility(View.VISIBLE);
                }
                // The extractor, state and stack entry are all set before the worker thread
                // starts.
                new Thread(new UnbzipTask(view)).start();
            }
        } else if (which == 1) {
            if (MainView.viewState == ViewState.NEUTRAL_STATE) {
                view.enterUnbzipState();
            }
        } else if (which == 2) {
            view.shareCurrentFile();
        }
    }
}
