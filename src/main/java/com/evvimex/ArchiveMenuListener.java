package com.evvimex;

import android.content.DialogInterface;
import android.view.View;

import com.evvimex.util.ViewState;

/**
 * Handles the archive action dialog. which is the item position: 0 extracts on a worker thread, 1
 * starts untar mode, 2 compresses it with gzip, 3 shares the file.
 */
class ArchiveMenuListener implements DialogInterface.OnClickListener {

    final MainView view;

    ArchiveMenuListener(MainView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {

            Thread th = new Thread(new UntarRunnable(this));

            // Extraction starts only from the neutral state; otherwise the thread is built but
            // never started.
            if (MainView.viewState == ViewState.NEUTRAL_STATE) {

                if (MainView.IS_PHONE && view.titleProgressBar != null) {
                    view.titleProgressBar.setVisibility(View.VISIBLE);
                }

                th.start();
            }

        } else if (which == 1) {
            if (MainView.viewState == ViewState.NEUTRAL_STATE) {

                view.beginUntarMode();
            }
        } else if (which == 2) {
            if (MainView.viewState == ViewState.NEUTRAL_STATE) {

                view.startGzipTask();
            }
        } else if (which == 3) {
            view.shareCurrentFile();
        }

    }

}
