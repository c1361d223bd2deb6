/*
 * Marks the service as idle again and refreshes the cloud list when one is open.
 */
package com.evvimex.cloud.dropbox;

import com.evvimex.MainView;

/**
 * 
 * Runs on the main thread when an UploadTask ends: a new upload may start a new task, and the
 * shown cloud list is listed again so that it holds the uploaded files
 * 
 */
class ServiceStopTask implements Runnable {

	final UploadTask task;

	ServiceStopTask(UploadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// With running false, the next onStartCommand starts a new UploadTask thread.
		task.service.running = false;
		// The activity may be gone, or the cloud may never have been opened; refresh needs a
		// cloudService.
		if (MainView.mainView != null && MainView.mainView.cloudListView != null
				&& MainView.mainView.cloudListView.cloudService != null) {
			MainView.mainView.cloudListView.refresh();
		}
	}
}
