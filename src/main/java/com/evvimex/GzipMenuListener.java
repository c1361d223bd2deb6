/*
 * Dispatches the gzip dialog choice by position. The extract choice builds a GzipArchiver that
 * reports back to MainView. It records UNGZIP_STATE both in the shared viewState and on
 * viewStateStack, then runs UngzipTask on a new thread.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.view.View;

import com.evvimex.util.GzipArchiver;
import com.evvimex.util.ViewState;

/**
 * Gzip action dialog (10), item positions as in the tar menu: 0 extracts into the folder being
 * shown on a worker thread, 1 starts ungzip mode, 2 shares the file.
 */
class GzipMenuListener implements DialogInterface.OnClickListener {

    final MainView view;

    GzipMenuListener(MainView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // Extracting and ungzip mode start only from the neutral state, so a tap made while
            // another operation is pending does nothing.
            if (MainView.viewState == ViewState.NEUTRAL_STATE) {
                view.gzipExtractor = new GzipArchiver(view);
                view.gzipExtractor.setListener(view);
                // UngzipFinishedTask pops this state when the extraction ends.
                MainView.viewState = ViewState.UNGZIP_STATE;
                view.viewStateStack.push(MainView.viewState);
                if (MainView.IS_PHONE && view.titleProgressBar != null) {
                    // On phones the title progress bar stays visible while the worker thread runs.
                    view.titleProgressBar.setVisibility(View.VISIBLE);
                }
                new Thread(new UngzipTask(view)).start();
            }
        } else if (which == 1) {
            if (MainView.viewState == ViewState.NEUTRAL_STATE) {
                view.enterUngzipState();
            }
        } else if (which == 2) {
            view.shareCurrentFile();
        }
    }
}
