// Stand-in for the analytics part of the com.avg.toolkit SDK (not the SDK): the events are only
// written to the Android log.
package com.avg.toolkit.e;

import android.content.Context;
import android.util.Log;

public class a {

	static final String TAG = "toolkit-analytics";

	public static void a(Context context, String action) {
		Log.i(TAG, action);
	}

	public static void a(Context context, String category, String action, String label, int value) {
		Log.i(TAG, category + " " + action + " " + label + " " + value);
	}
}
