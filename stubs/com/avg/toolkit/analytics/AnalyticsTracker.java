// Stand-in for the event tracker of the com.avg.toolkit SDK (not the SDK): the events are only
// written to the Android log.
package com.avg.toolkit.analytics;

import android.content.Context;

public class AnalyticsTracker {

	public static void trackEvent(Context context, String category, String action, String label, int value) {
		com.avg.toolkit.e.a.a(context, category, action, label, value);
	}
}
