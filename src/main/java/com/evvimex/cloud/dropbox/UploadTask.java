/*
 * Sends every file under each queued local folder to Dropbox, under the remote path queued with
 * that folder, on a background thread. An exception stops the whole run and leaves any remaining
 * entries in the queue; it is turned into a result code and a notification. Whatever happens, the
 * finally block posts the result to the main thread, asks the service to stop and then stops it.
 */
package com.evvimex.cloud.dropbox;

import android.os.Handler;
import android.os.Looper;

import com.evvimex.cloud.CloudListView;
import com.xnzs.evvimex.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * 
 * Extended Runnable class for uploading local files to remote Dropbox
 *
 */
class UploadTask implements Runnable {
	final UploadService service;
	
		UploadTask(UploadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// result code passed to UploadResultTask: 0 means success
		int code = 0;
		try {
			// uploadFileQueue and uploadPathQueue are each polled once per pass, so the two queues
			// must hold matching entries in the same order.
			while (CloudListView.uploadFileQueue.size() > 0) {
				service.prepare();
				String destination = CloudListView.uploadPathQueue.poll();
				File dir = CloudListView.uploadFileQueue.poll();
				String parent = dir.getParent();
				// get all subdirectories and files under this folder
				ArrayList<File> files = service.getFilesList(dir);
				// Paths are made relative to the folder's parent, so the folder's own name is
				// kept: folder /sdcard/Photos with file /sdcard/Photos/a.jpg gives /Photos/a.jpg.
				for (File file : files) {
					FileInputStream inputStream = new FileInputStream(file);
					// get relative path
					String path = file.getAbsolutePath().substring(parent.length());
					try {
						service.currentUpload = service.client.a(destination + "/" + path,
								inputStream, file.length(), new UploadCallback(this));
						if (service.currentUpload != null) {
							service.currentUpload.a();
						}
					} finally {
						// The stream is closed even when the upload throws, before the exception
						// reaches the outer handlers.
						inputStream.close();
					}
				}
			}
		} catch (com.dropbox.client2.a.j e) {
			code = 0;
		} catch (com.dropbox.client2.a.b e) {
			service.showNotImportantNotification(R.string.upload_error,
					R.string.file_is_too_big_to_upload);
			code = 1;
		} catch (com.dropbox.client2.a.e e) {
			service.showNotImportantNotification(R.string.upload_error,
					R.string.please_try_later);
			code = 2;
		} catch (com.dropbox.client2.a.h e) {
			// Every status value ends in code 3; only the notification text changes with the
			// status.
			if (e.b == 401) {
				service.showNotImportantNotification(R.string.upload_error,
						R.string.unauthorized);
				code = 3;
			} else if (e.b == 403) {
				service.showNotImportantNotification(R.string.upload_error,
						R.string.unauthorized);
				code = 3;
			} else if (e.b == 507) {
				service.showNotImportantNotification(R.string.upload_error,
						R.string.space_limit_exceeded);
				code = 3;
			} else {
				service.showNotImportantNotification(R.string.upload_error,
						R.string.upload_error);
				code = 3;
			}
		} catch (com.dropbox.client2.a.c e) {
			service.showNotImportantNotification(R.string.network_error,
					R.string.please_try_later);
			code = 4;
		} catch (Exception e) {
			code = 5;
			service.showNotImportantNotification(R.string.upload_error,
					R.string.please_try_later);
		} finally {
			new Handler(Looper.getMainLooper()).post(new UploadResultTask(this,
					code));
			service.serviceHelper.handler.post(new ServiceStopTask(this));
			service.stopForeground(true);
			service.stopSelf();
		}
	}
}
