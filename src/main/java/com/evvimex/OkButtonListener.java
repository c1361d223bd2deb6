/*
 * Handles the OK button of selection mode by dispatching on the static viewState set when the mode
 * began. Unzip, pack and archive-view extracts start their work at once, while delete, move, copy
 * and rename first check that the active view has a selection and otherwise show a toast. Move and
 * copy become two-step: the first tap hides the selection buttons and reveals okFileOpBtn,
 * relabelled for the second tap, whereas delete and rename open a dialog through fileDialogs. Each
 * selection-checked branch clears archiveViewMode on the active view once it finds a selection.
 */
package com.evvimex;

import android.view.View;
import android.widget.Toast;

import com.evvimex.util.ViewState;
import com.xnzs.evvimex.R;

import java.util.ArrayList;

class OkButtonListener implements View.OnClickListener {

    final MainView view;

    OkButtonListener(MainView mainview) {
        view = mainview;
    }

    @Override
    public void onClick(View v) {
        // UNZIP_STATE and both pack states act without any selection check here.
        if (MainView.viewState == ViewState.UNZIP_STATE) {
            view.startUnzipExtraction();
        } else if (MainView.viewState == ViewState.PACK_ZIP_STATE) {
            view.onZipRequested();
        } else if (MainView.viewState == ViewState.PACK_ENCRY_ZIP_STATE) {
            view.onZipRequested();
        } else if (MainView.viewState == ViewState.DELETE_MULTIPLE) {
            // The three-way test reads: grid with a selection proceeds; grid without one, or list
            // without one, toasts; only the remaining case, list with a selection, reaches the
            // final branch. Example: isListIconMode true with zero selected files fails the first
            // test and matches the second through isListIconMode alone.
            if (view.isListIconMode && view.unzipGView.getFilesToPack(true).size() > 0) {
                view.unzipGView.archiveViewMode = false;
                view.fileDialogs(4);
            } else if (view.isListIconMode || view.unzipLView.getFilesToPack(true).size() <= 0) {
                view.showToast(R.string.no_selection_multiple_delete, Toast.LENGTH_LONG);
            } else {
                view.unzipLView.archiveViewMode = false;
                view.fileDialogs(4);
            }
        } else if (MainView.viewState == ViewState.MOVE_MULTIPLE) {
            // Same grid/list test as delete; nothing is moved in this listener, as a non-empty
            // selection only swaps the button bars and labels okFileOpBtn for moving here.
            if (view.isListIconMode && view.unzipGView.getFilesToPack(true).size() > 0) {
                view.unzipGView.archiveViewMode = false;
                // The selection buttons are hidden and okFileOpBtn, relabelled, takes over the
                // second step.
                view.okUnzipBtn.setVisibility(View.GONE);
                view.cancelUnzipBtn.setVisibility(View.GONE);
                MainView.checkAllButton.setVisibility(View.GONE);
                view.okFileOpBtn.setVisibility(View.VISIBLE);
                view.okFileOpBtn.setText(R.string.move_here_file);
                view.cancelFileOpBtnRef.setVisibility(View.VISIBLE);
            } else if (view.isListIconMode || view.unzipLView.getFilesToPack(true).size() <= 0) {
                view.showToast(R.string.no_selection_multiple_move, Toast.LENGTH_LONG);
            } else {
                view.unzipLView.archiveViewMode = false;
                view.okUnzipBtn.setVisibility(View.GONE);
                view.cancelUnzipBtn.setVisibility(View.GONE);
                MainView.checkAllButton.setVisibility(View.GONE);
                view.okFileOpBtn.setVisibility(View.VISIBLE);
                view.okFileOpBtn.setText(R.string.move_here_file);
                view.cancelFileOpBtnRef.setVisibility(View.VISIBLE);
            }
        } else if (MainView.viewState == ViewState.COPY_MULTIPLE) {
            // Copy mirrors move exactly, differing only in the okFileOpBtn label.
            if (view.isListIconMode && view.unzipGView.getFilesToPack(true).size() > 0) {
                view.unzipGView.archiveViewMode = false;
                view.okUnzipBtn.setVisibility(View.GONE);
                view.cancelUnzipBtn.setVisibility(View.GONE);
                MainView.checkAllButton.setVisibility(View.GONE);
                view.okFileOpBtn.setVisibility(View.VISIBLE);
                view.okFileOpBtn.setText(R.string.copy_here);
                view.cancelFileOpBtnRef.setVisibility(View.VISIBLE);
            } else if (view.isListIconMode || view.unzipLView.getFilesToPack(true).size() <= 0) {
                view.showToast(R.string.no_selection_multiple_copy, Toast.LENGTH_LONG);
            } else {
                view.unzipLView.archiveViewMode = false;
                view.okUnzipBtn.setVisibility(View.GONE);
                view.cancelUnzipBtn.setVisibility(View.GONE);
                MainView.checkAllButton.setVisibility(View.GONE);
                view.okFileOpBtn.setVisibility(View.VISIBLE);
                view.okFileOpBtn.setText(R.string.copy_here);
                view.cancelFileOpBtnRef.setVisibility(View.VISIBLE);
            }
        } else if (MainView.viewState == ViewState.RENAME_MULTIPLE) {
            if (view.isListIconMode && view.unzipGView.getFilesToPack(true).size() > 0) {
                view.unzipGView.archiveViewMode = false;
                view.okUnzipBtn.setVisibility(View.GONE);
                view.cancelUnzipBtn.setVisibility(View.GONE);
                MainView.checkAllButton.setVisibility(View.GONE);
                // Rename hides the selection buttons but shows no second button; it goes straight
                // to fileDialogs(13) through the static MainView.mainView, the same call
                // RenameDialogListener makes again when the entered name is empty.
                MainView.mainView.fileDialogs(13);
            } else if (view.isListIconMode || view.unzipLView.getFilesToPack(true).size() <= 0) {
                view.showToast(R.string.no_selection_multiple_rename, Toast.LENGTH_LONG);
            } else {
                view.unzipLView.archiveViewMode = false;
                view.okUnzipBtn.setVisibility(View.GONE);
                view.cancelUnzipBtn.setVisibility(View.GONE);
                MainView.checkAllButton.setVisibility(View.GONE);
                MainView.mainView.fileDialogs(13);
            }
        } else if (MainView.viewState == ViewState.SEND_MULTIPLE_STATE) {
            view.onNoOp();
        } else if (MainView.viewState == ViewState.VIEW_ZIP_ARCHIVE_STATE) {
            ArrayList<String> extractFilesList;
            if (view.isListIconMode) {
                extractFilesList = view.unzipGView.getFilesToExtract();
            } else {
                extractFilesList = view.unzipLView.getFilesToExtract();
            }
            // An empty selection in archive view only toasts; otherwise the chosen entry names are
            // passed straight to runExtractSelected.
            if (extractFilesList.size() > 0) {
                view.runExtractSelected(extractFilesList);
            } else {
                view.showToast(R.string.no_selection_zip_extract, Toast.LENGTH_LONG);
            }
        } else if (MainView.viewState == ViewState.VIEW_RAR_ARCHIVE_STATE) {
            view.extractSelectedRarEntries();
        } else {
            // The single-archive states each start their own extraction and return; NEUTRAL_STATE
            // and any state not listed make the tap do nothing.
            if (MainView.viewState == ViewState.UNGZIP_STATE) {
                view.startGunzip();
                return;
            }
            if (MainView.viewState == ViewState.UNBZIP_STATE) {
                view.startBunzip();
                return;
            }
            if (MainView.viewState == ViewState.UNRAR_STATE) {
                view.startUnrar();
                return;
            }
            if (MainView.viewState == ViewState.UNTAR_STATE) {
                view.startUntar();
                return;
            }

        }
    }
}
