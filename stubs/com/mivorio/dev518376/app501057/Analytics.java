/*
 * Stand-in for the analytics service, which is not rebuilt here: events are written to the
 * Android log and sent nowhere.
 */
package com.mivorio.dev518376.app501057;

import android.util.Log;

public final class Analytics {

	private static final String TAG = "Analytics";

	public static void trackEvent(String category, String action, String label) {
		Log.i(TAG, category + " / " + action + " / " + label);
	}

	public static void trackEvent(String category, String action) {
		Log.i(TAG, category + " / " + action);
	}
}
