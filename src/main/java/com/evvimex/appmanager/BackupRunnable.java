package com.evvimex.appmanager;

import android.os.Handler;
import android.os.Looper;

import com.evvimex.util.FileManager;

import java.util.ArrayList;

/**
 * This class is used to create a runnable object for backing up the applications.
 *
 */
class BackupRunnable implements Runnable {

    final ArrayList files; //List of applications to backup.
    final AppManagerMain activity; //The main activity.

    BackupRunnable(AppManagerMain activity, ArrayList files) {

        this.activity = activity;
        this.files = files;
    }

    @Override
    public void run() {

        /*If not called, it would display an error:
         can't create handler inside thread that has not called Looper.prepare()
         */
        Looper.prepare();

        // Set here on the worker thread, not at the moment the thread is started.
        activity.backupRunning = true;

        //start the backup process.
        activity.fileManager = new FileManager(activity);
        activity.fileManager.setCallback(activity.mainActivity);
        // The new Handler is bound to this thread's Looper, which exists only because
        // Looper.prepare was called above.
        activity.fileManager.backupFiles(activity.appsList.getFilesToBackup(), activity.appsList, activity.mainActivity.backupFolder, new Handler());
        // The completion notice goes through the activity's UI-thread handler.
        activity.handler.post(new BackupDoneRunnable(this));
    }
}
