/*
 * Dispatches the main file menu by item position to MainView actions, starting a tar-creation
 * thread when requested.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.view.View;

import com.evvimex.util.ViewState;

/**
 * Main file menu. which follows the item order: zip, encrypted zip, gzip, create tar, 4 passes
 * the selected file to openFile, 5 shares it.
 */
class MainMenuListener implements DialogInterface.OnClickListener {

    final MainView view;

    MainMenuListener(MainView mainview) {
        view = mainview;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            view.startZipFileTask(null);
        } else if (which == 1) {
            // The plain PACK_ZIP_STATE is set before the encryption dialog opens, so later steps
            // see a pack operation in progress.
            MainView.viewState = ViewState.PACK_ZIP_STATE;
            view.showEncryptionDialog();
        } else if (which == 2) {
            view.startGzipTask();
        } else if (which == 3) {

            // The thread is created unconditionally but started only from NEUTRAL_STATE, so a tap
            // during another operation does nothing; phones also show the title progress bar
            // first.
            Thread th = new Thread(new CreateTarTask(this));

            if (MainView.viewState == ViewState.NEUTRAL_STATE) {

                if (MainView.IS_PHONE && view.titleProgressBar != null) {
                    view.titleProgressBar.setVisibility(View.VISIBLE);
                }

                th.start();
            }
        } else if (which == 4) {
            if (view.isListIconMode) {
                view.openFile(view.unzipGView.getSelectedFile());
            } else {
                view.openFile(view.unzipLView.getSelectedFile());
            }
        } else if (which == 5) {
            view.shareCurrentFile();
        }

    }

}
