/*
 * Cancels the current multi-step operation. It first clears archiveViewMode on whichever file view
 * is active, then picks the MainView reset routine that matches the static viewState. All six
 * multi-selection states (pack, encrypted pack, delete, move, copy and rename) share
 * refreshAfterOperation, and both archive-view states share resetAfterArchiveView.
 */
package com.evvimex;

import android.view.View;

import com.evvimex.util.ViewState;

class CancelButtonListener implements View.OnClickListener {

    final MainView view;

    CancelButtonListener(MainView mainview) {
        view = mainview;
    }

    @Override
    public void onClick(View v) {
        // When isListIconMode is true, unzipGView is the active view; otherwise unzipLView is, and
        // every listener here follows that pattern.
        if (view.isListIconMode) {
            view.unzipGView.archiveViewMode = false;
        } else {
            view.unzipLView.archiveViewMode = false;
        }
        if (MainView.viewState == ViewState.UNZIP_STATE) {
            view.resetAfterUnzip();
        } else if (MainView.viewState == ViewState.PACK_ZIP_STATE || MainView.viewState == ViewState.PACK_ENCRY_ZIP_STATE || MainView.viewState == ViewState.DELETE_MULTIPLE || MainView.viewState == ViewState.MOVE_MULTIPLE || MainView.viewState == ViewState.COPY_MULTIPLE || MainView.viewState == ViewState.RENAME_MULTIPLE) {
            view.refreshAfterOperation();
        } else if (MainView.viewState == ViewState.VIEW_ZIP_ARCHIVE_STATE) {
            view.resetAfterArchiveView();
        } else if (MainView.viewState == ViewState.VIEW_RAR_ARCHIVE_STATE) {
            view.resetAfterArchiveView();
        } else if (MainView.viewState == ViewState.UNGZIP_STATE) {
            view.resetAfterUngzip();
        } else if (MainView.viewState == ViewState.UNBZIP_STATE) {
            view.resetAfterUnbzip();
        } else if (MainView.viewState == ViewState.UNRAR_STATE) {
            view.resetAfterRar();
        } else if (MainView.viewState == ViewState.LZMA_STATE) {
            view.resetAfterLzma();
        } else {
            if (MainView.viewState == ViewState.UNTAR_STATE) {
                view.resetAfterUntar();
            }

        }
    }
}
