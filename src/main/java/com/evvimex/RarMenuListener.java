/*
 * Handles the RAR action dialog, acting only from NEUTRAL_STATE except for sharing, which runs in
 * any state. Extraction and listing each run on their own thread, with UnrarRunnable and
 * RarListRunnable doing the archive work.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.evvimex.util.ViewState;
import com.xnzs.evvimex.R;

/**
 * Uses the same item positions as the tar menu, except that 2 lists the archive entries instead of
 * compressing it with gzip.
 */
class RarMenuListener implements DialogInterface.OnClickListener {

    final MainView view;

    RarMenuListener(MainView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Thread th = new Thread(new UnrarRunnable(this));

            if (MainView.viewState == ViewState.NEUTRAL_STATE) {
                if (MainView.IS_PHONE && view.titleProgressBar != null) {
                    view.titleProgressBar.setVisibility(View.VISIBLE);
                }
                th.start();

                // UNRAR_STATE is set and pushed by this listener rather than by UnrarRunnable, and
                // only after the thread has been started.
                MainView.viewState = ViewState.UNRAR_STATE;
                view.viewStateStack.push(MainView.viewState);
            }
        } else if (which == 1) {
            if (MainView.viewState == ViewState.NEUTRAL_STATE) {
                view.beginUnrarMode();
            }
        } else if (which == 2) {
            if (MainView.viewState == ViewState.NEUTRAL_STATE) {
                // The loading toast is shown before the list thread starts; entries appear only
                // when RarListRunnable calls showRarEntries.
                view.showToast(R.string.loading_list, Toast.LENGTH_SHORT);
                Thread listThread = new Thread(new RarListRunnable(this));
                if (MainView.viewState == ViewState.NEUTRAL_STATE) {
                    listThread.start();
                } else {
                    view.showToast(R.string.another_operation_running, Toast.LENGTH_LONG);
                }

            }
        } else if (which == 3) {
            view.shareCurrentFile();
        }
    }

}
