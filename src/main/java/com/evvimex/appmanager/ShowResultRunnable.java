package com.evvimex.appmanager;

import android.view.Gravity;
import android.widget.Toast;

import com.xnzs.evvimex.R;

/**
 * This class is used to show the results of the backup process.
 *
 */
class ShowResultRunnable implements Runnable {

    final int resultCode; //The result code of the backup process.
    final AppManagerMain activity; //The main activity.

    ShowResultRunnable(AppManagerMain activity, int result) {

        this.activity = activity;
        this.resultCode = result;
    }

    @Override
    public void run() {

        //check what is the result code.
        if(resultCode == 60){

            //successful message toast.
            Toast msgToast = Toast.makeText(activity.mainActivity, R.string.applications_sccessfully_copied, Toast.LENGTH_LONG);
            msgToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            msgToast.show();
        } else if(resultCode == 61) {

            //failed to backup message toast.
            Toast msgToast = Toast.makeText(activity.mainActivity, R.string.multiple_copy_fail, Toast.LENGTH_LONG);
            msgToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            msgToast.show();
        }

        // Runs on the UI thread. It enables backup again and clears backupRunning so that a new
        // backup can start.
        activity.setProgressBarIndeterminateVisibility(false);
        activity.fileManager.finishBackup(activity.mainActivity);
        activity.appsList.uncheckAllFiles();
        activity.backupButton.setEnabled(true);
        activity.backupRunning = false;

    }

}
