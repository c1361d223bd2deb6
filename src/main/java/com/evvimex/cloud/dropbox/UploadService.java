/*
 * A foreground service whose uploads run on one UploadTask thread at a time. Each start command
 * refreshes the foreground notification and starts that thread unless running is set, and
 * ServiceStopTask clears the flag again. prepare reads the head of uploadFileQueue without
 * removing it, and showProgress rewrites the PROGRESS_ID notification with that item's name.
 * Results go to a separate RESULT_ID notification.
 */
package com.evvimex.cloud.dropbox;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dropbox.client2.Api;
import com.dropbox.client2.UploadRequest;
import com.evvimex.cloud.CloudListView;
import com.xnzs.evvimex.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * Foreground service uploading the queued local files and folders (CloudListView.uploadFileQueue)
 * with an UploadTask
 * 
 */
public class UploadService extends Service {

	/**
	 * Two ids, so the result notification stays after the progress notification is replaced or
	 * removed.
	 */
	static final int PROGRESS_ID = 1;
	static final int RESULT_ID = 2;

	Api client;
	UploadRequest currentUpload;
	ServiceHelper serviceHelper;
	// an UploadTask is emptying the queue
	boolean running;
	// the queued item being uploaded
	private File current;

	@Override
	public IBinder onBind(Intent intent) {
		// Started only, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		serviceHelper = new ServiceHelper();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Called on every start command, so the service is in the foreground before the upload
		// thread is checked.
		startForeground(PROGRESS_ID, notification(getString(R.string.androzip_to_dropbox), "", 0,
				android.R.drawable.stat_sys_upload));
		// At most one upload thread; a start command that arrives while running is set only
		// refreshes the notification.
		if (!running) {
			running = true;
			new Thread(new UploadTask(this)).start();
		}
		// START_NOT_STICKY: if the system kills the service, it is not restarted to finish the
		// queue.
		return START_NOT_STICKY;
	}

	/** Readies the client for the next queued item and names that item in the notification. */
	void prepare() {
		// Reuses the static api, building it from the settings if nothing has built it yet.
		client = DropboxClient.openApi(this);
		// peek leaves the item in the queue.
		current = CloudListView.uploadFileQueue.peek();
		showProgress(0);
	}

	/** The file itself, or every file under a folder. */
	ArrayList<File> getFilesList(File file) {
		ArrayList<File> files = new ArrayList<File>();
		// listFiles returns null for anything that is not a readable directory, so a file is
		// returned as itself. A folder A holding x and B/y gives [A/x, A/B/y], and an empty folder
		// gives an empty list.
		File[] children = file.listFiles();
		if (children == null) {
			files.add(file);
		} else {
			for (File child : children) {
				files.addAll(getFilesList(child));
			}
		}
		return files;
	}

	void showProgress(int percent) {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(PROGRESS_ID,
				notification(getString(R.string.androzip_to_dropbox), current.getName(),
						percent, android.R.drawable.stat_sys_upload));
	}

	/** A result notification, removed when tapped. */
	void showNotImportantNotification(int titleRes, int textRes) {
		// A percent of -1 leaves the result without a progress bar.
		Notification result = notification(getString(titleRes), getString(textRes), -1,
				android.R.drawable.stat_sys_upload_done);
		// FLAG_AUTO_CANCEL removes the notification when it is tapped.
		result.flags |= Notification.FLAG_AUTO_CANCEL;
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(RESULT_ID, result);
	}

	/** percent -1 means no progress bar. */
	private Notification notification(String title, String text, int percent, int icon) {
		Notification.Builder builder = new Notification.Builder(this).setSmallIcon(icon)
				.setContentTitle(title).setContentText(text);
		// Negative values skip the bar; 0 to 100 is drawn against a maximum of 100.
		if (percent >= 0) {
			builder.setProgress(100, percent, false);
		}
		return builder.getNotification();
	}
}
