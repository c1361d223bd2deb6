/*
 * Prepares the screen to pick zip entries. It shows the extract, cancel and check-all buttons,
 * loads the given entry list into whichever list view is active, and clears every check so no
 * entry starts selected.
 */
package com.evvimex;

import android.view.View;

import com.xnzs.evvimex.R;

import java.util.ArrayList;

class ShowZipEntriesTask implements Runnable {
    final MainView view;
    final ArrayList entries;
    ShowZipEntriesTask(MainView view, ArrayList entries) {
        this.view = view; this.entries = entries;
    }
    @Override public void run() {
        view.okUnzipBtn.setVisibility(View.VISIBLE);
        // The confirm button is relabeled as extract for this step.
        view.okUnzipBtn.setText(R.string.extract);
        view.cancelUnzipBtn.setVisibility(View.VISIBLE);
        MainView.checkAllButton.setVisibility(View.VISIBLE);
        if (view.isListIconMode) {
            view.unzipGView.showZIPEntries(entries);
            view.unzipGView.uncheckAllFiles();
        } else {
            view.unzipLView.showZIPEntries(entries);
            view.unzipLView.uncheckAllFiles();
        }
    }
}
