/*
 * Swaps the visible list between the cloud list and the active local view, keeping listMode and
 * the window title in step with what is shown.
 */
package com.evvimex;

import android.view.View;

import com.evvimex.util.ListMode;
import com.xnzs.evvimex.R;

import java.io.File;

/**
 * Switch between the lists: the checked cloud/local button shows the cloud list in place of the
 * local one (listMode CLOUD, which gives the cloud context menu), unchecked shows the local list.
 */
class CloudLocalClickListener implements View.OnClickListener {
    final MainView view;

    CloudLocalClickListener(MainView view) {
        this.view = view;
    }

    public void onClick(View v) {
        // The local view is the grid in icon mode and the list otherwise; only that one is shown
        // or hidden.
        View local = view.isListIconMode ? view.unzipGView : view.unzipLView;
        if (view.cloudLocalButton.isChecked()) {
            // The cloud list is built on the first switch to it.
            if (view.cloudListView == null) {
                view.initCloudList();
            }
            view.cloudListView.setVisibility(View.VISIBLE);
            local.setVisibility(View.GONE);
            view.listMode = ListMode.CLOUD;
            // The title is the cloud label followed by the cloud list's current path.
            view.setTitle(view.getResources().getString(R.string.dropbox) + view.cloudListView.path);
        } else {
            // The cloud list is null if it was never opened, so there is then nothing to hide.
            if (view.cloudListView != null) {
                view.cloudListView.setVisibility(View.GONE);
            }
            local.setVisibility(View.VISIBLE);
            view.listMode = ListMode.NORMAL;
            // The title shows the path of the active local view's file.
            File folder = view.isListIconMode ? view.unzipGView.file : view.unzipLView.file;
            view.setTitle(folder.getAbsolutePath());
            // The local list is reloaded on the way back from the cloud.
            view.refreshList();
        }
    }
}
