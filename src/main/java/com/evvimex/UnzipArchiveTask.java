/*
 * Unzips the active list's archive into that list's current parent folder, on a thread given its
 * own Looper. It pushes UNZIP_STATE and builds and prepares a ZipArchiver with the view as
 * listener. It then either posts a broken-zip alert or opens the progress dialog and starts
 * extraction.
 */
package com.evvimex;

import android.os.Looper;

import com.evvimex.listener.UnzipListener;
import com.evvimex.util.ViewState;
import com.evvimex.util.ZipArchiver;
import com.xnzs.evvimex.R;

class UnzipArchiveTask implements Runnable {
    final MainView view;
    UnzipArchiveTask(MainView view) { this.view = view; }
    @Override public void run() {
        // Looper.prepare throws if the thread already has a Looper, so this must run on a thread
        // that has none.
        Looper.prepare();
        view.viewState = ViewState.UNZIP_STATE;
        // The state is pushed before the archive is checked, so it is on the stack even when the
        // broken-zip alert follows.
        view.viewStateStack.push(view.viewState);

        String archivePath;
        if (view.isListIconMode)
            archivePath = view.unzipGView.getUNZIPSourceFilePath();
        else
            archivePath = view.unzipLView.getUNZIPSourceFilePath();

        view.zipExtractor = new ZipArchiver(view, archivePath, false);
        view.zipExtractor.setListener((UnzipListener) MainView.mainView);
        view.zipExtractor.prepare();

        // The broken check runs after prepare and before any progress dialog opens.
        if (view.zipExtractor.isZipBroken(archivePath)) {
            view.handler.post(new Runnable() {
                @Override public void run() {
                    view.showAlertDialog(R.string.error_zip_file, R.string.broken_zip, R.drawable.error, R.string.ok_button, R.string.ok_button_hint);
                }
            });
        } else {
            String message = view.getResources().getString(R.string.unpacking_zip);
            view.showProgressDialog(message);

            if (view.isListIconMode)
                view.zipExtractor.extract(view.unzipGView.getUNZIPSourceFilePath(), view.unzipGView.getCurrentParentPath());
            else
                view.zipExtractor.extract(view.unzipLView.getUNZIPSourceFilePath(), view.unzipLView.getCurrentParentPath());
        }
    }
}
