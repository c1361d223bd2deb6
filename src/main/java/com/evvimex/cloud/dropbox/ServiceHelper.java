/*
 * Holds one Handler on the main looper for UploadService.
 */
package com.evvimex.cloud.dropbox;

import android.os.Handler;
import android.os.Looper;

/**
 * 
 * Gives UploadService's worker the main thread, for what must run there once the uploads end
 * 
 */
class ServiceHelper {

	/**
	 * Bound to the main looper, so whatever is posted here runs on the main thread, whichever
	 * thread posts it.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
}
