/*
 * Finishes a file operation from its numeric result code. It closes the progress dialog and clears
 * archive mode and the shared progress totals. It then shows a toast for the code, refreshes the
 * list, and posts a notification when the activity isn't resumed. Last, it hides the phone title
 * progress bar for copy, move or delete states and returns to the state below the top of
 * viewStateStack.
 */
package com.evvimex;

import android.view.View;
import android.widget.Toast;

import com.evvimex.util.ProgressTracker;
import com.evvimex.util.ThemeSettings;
import com.evvimex.util.ViewState;
import com.xnzs.evvimex.R;

class FileOpResultTask implements Runnable {
    final MainView view;
    final int resultCode;
    FileOpResultTask(MainView view, int resultCode) {
        this.view = view; this.resultCode = resultCode;
    }
    @Override public void run() {
        ThemeSettings.end();
        if (view.isListIconMode)
                view.unzipGView.archiveMode = false;
            else
                view.unzipLView.archiveMode = false;

        // The dialog may not exist or may already be closed, hence both checks before dismiss.
        if (MainView.mProgressDialog != null && MainView.mProgressDialog.isShowing())
            MainView.mProgressDialog.dismiss();
        ProgressTracker.reset();

        // Codes pair up by operation, success then failure: 20/21 single copy, 30/31 delete, 40/41
        // multiple move, 60/61 multiple copy; any other code shows no toast. The notification
        // below repeats the toast.
        int resultMessage = R.string.error_copy_action;
        if (resultCode == 20) {
            // Each success or failure branch stores its string in resultMessage as it shows the
            // toast, for use by the notification.
            view.showToast(resultMessage = R.string.successfully_copy_action, Toast.LENGTH_LONG);
            if (view.isListIconMode) {
                // After a single copy, only the active list is refreshed and its saved position is
                // selected again; the other codes call refreshAfterOperation.
                view.unzipGView.refreshList(0);
                view.unzipGView.setSelection(view.unzipGView.position);
            } else {
                view.unzipLView.refreshList(0);
                view.unzipLView.setSelection(view.unzipLView.position);
            }
        } else if (resultCode == 21) {
                view.showToast(R.string.error_copy_action, Toast.LENGTH_LONG);
        } else if (resultCode == 30) {
                view.showToast(resultMessage = R.string.successfully_deleted, Toast.LENGTH_LONG);
                view.refreshAfterOperation();
        } else if (resultCode == 31) {
                view.showToast(resultMessage = R.string.system_restriction_delete_failed, Toast.LENGTH_LONG);
                view.refreshAfterOperation();
        } else if (resultCode == 40) {
                view.showToast(resultMessage = R.string.successful_multiple_move, Toast.LENGTH_LONG);
                view.refreshAfterOperation();
        } else if (resultCode == 41) {
                view.showToast(resultMessage = R.string.multiple_move_fail, Toast.LENGTH_LONG);
                view.refreshAfterOperation();
        } else if (resultCode == 60) {
                view.showToast(resultMessage = R.string.successful_multiple_copy, Toast.LENGTH_LONG);
                view.refreshAfterOperation();
        } else if (resultCode == 61) {
                view.showToast(resultMessage = R.string.multiple_copy_fail, Toast.LENGTH_LONG);
                view.refreshAfterOperation();
        }

        // For example, code 30 while the activity isn't resumed also posts a notification titled
        // with successfully_deleted, plus the tap message.
        if (!view.isResumed) {
            String notificationTitle = view.getResources().getString(resultMessage);

            String notificationMessage = view.getResources().getString(R.string.tap_message);
            view.fileManager.showNotification(view.getResources(), view.getApplicationContext(), notificationTitle, notificationMessage);
        }

        // The view is set as the file manager's listener again for the next operation.
        view.fileManager.setListener(MainView.mainView);

        if (MainView.viewState == ViewState.COPY_MULTIPLE
                || MainView.viewState == ViewState.COPY_STATE
                || MainView.viewState == ViewState.DELETE_MULTIPLE
                || MainView.viewState == ViewState.MOVE_MULTIPLE) {
                // Title bar progress indicator on phones
                if (MainView.IS_PHONE && view.titleProgressBar != null)
                    view.titleProgressBar.setVisibility(View.GONE);
        }

        // Reset, then pop: for example, a stack of [UNZIP_STATE, COPY_MULTIPLE] pops COPY_MULTIPLE
        // and restores UNZIP_STATE, while a one-entry stack ends empty and leaves NEUTRAL_STATE.
        view.viewState = ViewState.NEUTRAL_STATE;
        if (view.viewStateStack.size() > 0)
            view.viewStateStack.pop();
        if (view.viewStateStack.size() > 0)
            view.viewState = view.viewStateStack.peek();
        // The selection is applied again after the state change, from the active list's saved
        // position.
        if (view.isListIconMode)
            view.unzipGView.setSelection(view.unzipGView.position);
        else
            view.unzipLView.setSelection(view.unzipLView.position);
    }
}
