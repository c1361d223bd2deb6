/*
 * Handles the confirm button of a pending file operation, choosing the action from the static
 * `MainView.viewState`. Each branch targets either the current `file` of `unzipGView` or
 * `unzipLView`, depending on `isListIconMode`, or `cloudListView` when that list is shown. The
 * cloud branches call `cancelFileOperation` before starting their transfer. Local copies and
 * moves, transfers to and from the cloud, and the multi-selection move and copy tasks are all
 * routed from here.
 */
package com.evvimex;

import android.view.View;

import com.evvimex.util.ViewState;

import java.io.File;

class FileOpClickListener implements View.OnClickListener {
    final MainView mainView;

    FileOpClickListener(MainView mainView) {
        this.mainView = mainView;
    }

    public void onClick(View v) {
        if (MainView.viewState == ViewState.COPY_STATE) {
            // With the cloud list on screen, the local `sourceFile` is copied into the cloud;
            // otherwise `copyTo` uses the active view's current file.
            if (mainView.cloudListView != null && mainView.cloudListView.isShown()) {
                mainView.cancelFileOperation();
                mainView.cloudListView.copyLocalToCloud(mainView.sourceFile);

            } else {
                if (mainView.isListIconMode) {
                    MainView.mainView.copyTo(mainView.unzipGView.file, false);
                } else {
                    MainView.mainView.copyTo(mainView.unzipLView.file, false);
                }
            }
        } else if (MainView.viewState == ViewState.COPY_FROM_CLOUD) {
            mainView.cancelFileOperation();
            if (mainView.cloudListView.isShown()) {
                mainView.cloudListView.copyFile();
            } else {
                File targetFile = null;
                if (mainView.isListIconMode) {
                    targetFile = mainView.unzipGView.file;
                } else {
                    targetFile = mainView.unzipLView.file;
                }

                // A file target means its parent folder is the destination, so `/sdcard/a/b.txt`
                // copies into `/sdcard/a`; a folder target is used as is.
                if (targetFile.isFile()) {
                    mainView.cloudListView.copyCloudToLocal(targetFile.getParentFile().getAbsolutePath());
                } else {
                    mainView.cloudListView.copyCloudToLocal(targetFile.getAbsolutePath());
                }
            }
        } else if (MainView.viewState == ViewState.MOVE_FROM_CLOUD) {
            mainView.cancelFileOperation();
            if (mainView.cloudListView != null && mainView.cloudListView.isShown()) {
                String deleted = mainView.cloudListView.moveCopyFile.getPath();
                // A trailing slash is stripped before the path is removed from `cachedPaths`,
                // except for the root: `/docs/` becomes `/docs`, while `/` is kept.
                if (deleted.endsWith("/") && !deleted.equalsIgnoreCase("/")) {
                    deleted = deleted.substring(0, deleted.lastIndexOf("/"));
                }
                mainView.cloudManager.cachedPaths.remove(deleted);
                mainView.cloudListView.moveFile();

            } else {
                File targetFile = null;
                if (mainView.isListIconMode) {
                    targetFile = mainView.unzipGView.file;
                } else {
                    targetFile = mainView.unzipLView.file;
                }

                // The same parent-folder rule as the copy branch applies: a file target sends the
                // copy into its folder.
                if (targetFile.isFile()) {
                    mainView.cloudListView.copyCloudToLocal(targetFile.getParentFile().getAbsolutePath());
                } else {
                    mainView.cloudListView.copyCloudToLocal(targetFile.getAbsolutePath());
                }
                // A move from the cloud to local storage is carried out as a copy followed by
                // deleting the cloud source `moveCopyFile`.
                mainView.cloudListView.deleteFile(mainView.cloudListView.moveCopyFile);
            }
        } else if (MainView.viewState == ViewState.NEUTRAL_STATE) {

            // In the neutral state the button calls `moveTo` with the active view's current file.
            if (mainView.isListIconMode)
                MainView.mainView.moveTo(mainView.unzipGView.file, false);
            else
                MainView.mainView.moveTo(mainView.unzipLView.file, false);
        } else if (MainView.viewState == ViewState.MOVE_MULTIPLE) {
            // For multi-selection operations both operation buttons are hidden before the move or
            // copy task is started.
            mainView.cancelFileOpBtnRef.setVisibility(View.GONE);
            mainView.okFileOpBtn.setVisibility(View.GONE);
            mainView.runMoveTask();
        } else if (MainView.viewState == ViewState.COPY_MULTIPLE) {
            mainView.cancelFileOpBtnRef.setVisibility(View.GONE);
            mainView.okFileOpBtn.setVisibility(View.GONE);
            mainView.runCopyTask();
        }

    }
}
