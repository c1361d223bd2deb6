package com.evvimex.appmanager;

import android.os.Handler;
import android.os.Looper;

import com.evvimex.appmanager.packlist.AppManagerApp;
import com.evvimex.util.FileManager;

import java.util.ArrayList;

/**
 * This class is used to create a runnable object for backing up the selected application.
 *
 */
class SingleBackupRunnable implements Runnable {

    final AppManagerMain activity; //The main activity.

    SingleBackupRunnable(AppManagerMain activity){

        this.activity = activity;
    }

    @Override
    public void run() {

        //If not called, it would display an error: can't create handler inside thread that has not called Looper.prepare()
        Looper.prepare();

        // Set on the worker thread, the same as for a multi-app backup.
        activity.backupRunning = true;

        activity.fileManager = new FileManager(activity);
        activity.fileManager.setCallback(activity.mainActivity);

        //create the list of files to backup.
        ArrayList filesToBackup = new ArrayList(1);
        // The app at appsList.position, which is the row chosen in backupUninstallMenu.
        filesToBackup.add(AppManagerApp.apps.get(activity.appsList.position));

        //start the backup process.
        activity.fileManager.backupFiles(filesToBackup, activity.appsList, activity.mainActivity.backupFolder, new Handler());
        // The one-item list is passed to SingleBackupDoneRunnable, which runs on the UI thread.
        activity.handler.post(new SingleBackupDoneRunnable(this, filesToBackup));

    }

}
