/*
 * Starts a multi-selection operation chosen from the menu. Each item shows an instruction toast,
 * sets the static viewState, pushes it on viewStateStack, relabels okUnzipBtn, enables selection
 * mode and records an analytics event; no file work happens here. OkButtonListener later reads the
 * chosen state to decide what the OK tap does, and CancelButtonListener reads it to undo the mode.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.widget.Toast;

import com.evvimex.util.ViewState;
import com.avg.toolkit.analytics.AnalyticsTracker;
import com.xnzs.evvimex.R;

class MultiSelectMenuListener implements DialogInterface.OnClickListener {

    final MainView view;

    MultiSelectMenuListener(MainView mainview) {
        view = mainview;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Items map to states in order: 0 plain zip, 1 encrypted zip, 2 delete, 3 move, 4 copy, 5
        // rename.
        if (which == 0) {
            view.showToast(R.string.select_files_folders_you_want_to_add_to_archive_then_tap_on_create_button, Toast.LENGTH_LONG);
            MainView.viewState = ViewState.PACK_ZIP_STATE;
            // The stack receives the state just assigned, not the one it replaced.
            view.viewStateStack.push(MainView.viewState);
            // The button label tells the user what the OK tap will do; only the two pack states
            // share the create-archive label.
            view.okUnzipBtn.setText(R.string.create_archive);
            view.enableSelectionMode();
            AnalyticsTracker.trackEvent(view, "CATEGORY_MENU_ITEM", "ACTION_MULTI_MENU_ITEM_MULIPLE_ZIP_CLICK", null, 0);
        }
        if (which == 1) {
            view.showToast(R.string.select_files_folders_you_want_to_add_to_archive_then_tap_on_create_button, Toast.LENGTH_LONG);
            // OkButtonListener routes this state and PACK_ZIP_STATE to the same onZipRequested
            // call, so only the state value differs.
            MainView.viewState = ViewState.PACK_ENCRY_ZIP_STATE;
            view.viewStateStack.push(MainView.viewState);
            view.okUnzipBtn.setText(R.string.create_archive);
            view.enableSelectionMode();
            AnalyticsTracker.trackEvent(view, "CATEGORY_MENU_ITEM", "ACTION_MULTI_MENU_ITEM_MULTIPLE_ENCRYPTED_ZIP_CLICK", null, 0);
        } else if (which == 2) {
            view.showToast(R.string.select_files_folders_you_want_to_delete_then_click_tap_on_delete_button, Toast.LENGTH_LONG);
            // Delete, move, copy and rename each push their own state; OkButtonListener checks
            // that the selection is non-empty before acting on any of them.
            MainView.viewState = ViewState.DELETE_MULTIPLE;
            view.viewStateStack.push(MainView.viewState);
            view.okUnzipBtn.setText(R.string.delete_file);
            view.enableSelectionMode();
            AnalyticsTracker.trackEvent(view, "CATEGORY_MENU_ITEM", "ACTION_MULTI_MENU_ITEM_MULTIPLE_DELETE_CLICK", null, 0);
        } else if (which == 3) {
            view.showToast(R.string.select_files_you_want_to_move_then_tap_on_move_button, Toast.LENGTH_LONG);
            MainView.viewState = ViewState.MOVE_MULTIPLE;
            view.viewStateStack.push(MainView.viewState);
            view.okUnzipBtn.setText(R.string.move);
            view.enableSelectionMode();
            AnalyticsTracker.trackEvent(view, "CATEGORY_MENU_ITEM", "ACTION_MULTI_MENU_ITEM_MULTIPLE_MOVE_CLICK", null, 0);
        } else if (which == 4) {
            view.showToast(R.string.select_files_folders_you_want_to_copy_and_then_click_tap_on_ok_button, Toast.LENGTH_LONG);
            MainView.viewState = ViewState.COPY_MULTIPLE;
            view.viewStateStack.push(MainView.viewState);
            // Copy and rename use a literal, padded OK label instead of a string resource.
            view.okUnzipBtn.setText("  OK  ");
            view.enableSelectionMode();
            AnalyticsTracker.trackEvent(view, "CATEGORY_MENU_ITEM", "ACTION_MULTI_MENU_ITEM_MULTIPLE_COPY_CLICK", null, 0);
        } else if (which == 5) {
            view.showToast(R.string.select_files_folders_you_want_to_rename_and_then_tap_on_ok_button, Toast.LENGTH_LONG);
            MainView.viewState = ViewState.RENAME_MULTIPLE;
            view.viewStateStack.push(MainView.viewState);
            view.okUnzipBtn.setText("  OK  ");
            view.enableSelectionMode();
            AnalyticsTracker.trackEvent(view, "CATEGORY_MENU_ITEM", "ACTION_MULTI_MENU_ITEM_MULTIPLE_RENAME_CLICK", null, 0);
        }
    }
}
