// Stand-in for the error-reporting part of the com.avg.toolkit SDK (not the SDK): errors and
// messages are only written to the Android log.
package com.avg.toolkit.h;

import android.util.Log;

public class a {

	static final String TAG = "toolkit";

	public static void a(Throwable error) {
		Log.w(TAG, error);
	}

	public static void a(String message) {
		Log.w(TAG, message);
	}
}
