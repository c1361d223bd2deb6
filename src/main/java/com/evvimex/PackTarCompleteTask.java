/*
 * Finishes a tar packing run. It closes the progress dialog, clears the progress totals and shows
 * a success or failure toast. If the activity isn't resumed it also posts a notification through
 * the tar extractor. It then refreshes the list, hides the phone title progress bar, detaches and
 * drops the tar extractor, and restores the previous view state from viewStateStack.
 */
package com.evvimex;

import android.view.View;
import android.widget.Toast;

import com.evvimex.util.ProgressTracker;
import com.evvimex.util.ThemeSettings;
import com.evvimex.util.ViewState;
import com.xnzs.evvimex.R;

class PackTarCompleteTask implements Runnable {
    final MainView view;
    final boolean success;
    PackTarCompleteTask(MainView view, boolean success) {
        this.view = view; this.success = success;
    }
    @Override public void run() {
        ThemeSettings.end();
        if (MainView.mProgressDialog != null && MainView.mProgressDialog.isShowing())
            MainView.mProgressDialog.dismiss();
        ProgressTracker.reset();
        if (success)
            view.showToast(R.string.successful_tar_file_created, Toast.LENGTH_LONG);
        else
            view.showToast(R.string.pack_tar_error, Toast.LENGTH_LONG);

        if (!view.isResumed) {
            String notificationTitle;
            if (success)
                notificationTitle = view.getResources().getString(R.string.pack_tar_success_msg);
            else
                notificationTitle = view.getResources().getString(R.string.pack_tar_fail_msg);
            String notificationMessage = view.getResources().getString(R.string.tap_message);
            // tarExtractor must still be set at this point; it is cleared only further down in
            // this method.
            view.tarExtractor.showNotification(view.getResources(), view.getApplicationContext(), notificationTitle, notificationMessage);
        }
        view.refreshList();

        // Title bar progress indicator on phones
        if (MainView.IS_PHONE && view.titleProgressBar != null)
                view.titleProgressBar.setVisibility(View.GONE);

        // The view is removed as listener before the field is nulled; view.tarExtractor then stays
        // null until another task creates one.
        view.tarExtractor.removeListener(MainView.mainView);
        view.tarExtractor = null;
        System.gc();
        // NEUTRAL_STATE stays only if the stack is empty after the pop; otherwise the state below
        // the popped one is restored.
        MainView.viewState = ViewState.NEUTRAL_STATE;
        if (view.viewStateStack.size() > 0)
            view.viewStateStack.pop();
        if (view.viewStateStack.size() > 0)
            view.viewState = view.viewStateStack.peek();
    }
}
