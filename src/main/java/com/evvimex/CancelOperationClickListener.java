/*
 * Handles a click on the cancel control by asking the main view to drop its pending file
 * operation. It does this only in the copy, copy-from-cloud, neutral, move-multiple and
 * copy-multiple states. In the two single-copy states it first puts the confirm button's label
 * back to the move text.
 */
package com.evvimex;

import android.view.View;

import com.evvimex.util.ViewState;
import com.xnzs.evvimex.R;

class CancelOperationClickListener implements View.OnClickListener {
    final MainView view;
    CancelOperationClickListener(MainView view) { this.view = view; }
    @Override public void onClick(View v) {
        // Any state not listed in these branches makes the click do nothing.
        if (view.viewState == ViewState.COPY_STATE || view.viewState == ViewState.COPY_FROM_CLOUD) {
            view.okFileOpBtn.setText(R.string.move_here_file);
            view.cancelFileOperation();
        } else if (view.viewState == ViewState.NEUTRAL_STATE) {
            view.cancelFileOperation();
        } else if (view.viewState == ViewState.MOVE_MULTIPLE) {
            view.cancelFileOperation();
        } else if (view.viewState == ViewState.COPY_MULTIPLE) {
            view.cancelFileOperation();
        }
    }
}
