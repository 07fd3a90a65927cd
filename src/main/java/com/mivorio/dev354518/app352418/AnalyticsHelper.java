/*
 * Writes one info line to the log per analytics call, all under the AnalyticsHelper tag; no state
 * is kept, so the calls may come in any order.
 */
package com.mivorio.dev354518.app352418;

import android.app.Activity;
import android.util.Log;

/**
 * STAND-IN for the analytics service, which is not rebuilt: it only logs init, each screen name
 * and stop.
 */
final class AnalyticsHelper {
	private static final String TAG = "AnalyticsHelper";

	static void init(Activity activity) {
		Log.i(TAG, "init " + activity.getClass().getSimpleName());
	}

	/**
	 * Only the screen name is logged; the activity argument is not read.
	 */
	static void trackScreen(Activity activity, String screenName) {
		Log.i(TAG, "screen " + screenName);
	}

	static void stop(Activity activity) {
		Log.i(TAG, "stop " + activity.getClass().getSimpleName());
	}
}
