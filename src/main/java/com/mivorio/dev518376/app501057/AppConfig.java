/*
 * Reads the app id from resources and hands out a session number that grows by one per process;
 * the number is kept in default shared preferences so it survives restarts.
 */
package com.mivorio.dev518376.app501057;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * App id and session number of this app.
 */
public final class AppConfig {

	private static final String SESSION_COUNT_KEY = "session_count";

	// -1 until this process has counted its session
	private static int sessionId = -1;

	public static int getAppId(Context context) {
		return context.getResources().getInteger(R.integer.app_id);
	}

	/**
	 * Counts one session per process in the app's preferences.
	 */
	public static synchronized int getSessionId(Context context) {
		// Only the first call in a process reads and bumps the stored count. For example, a stored
		// 4 makes this call and every later one return 5.
		if (sessionId == -1) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			sessionId = preferences.getInt(SESSION_COUNT_KEY, 0) + 1;
			preferences.edit().putInt(SESSION_COUNT_KEY, sessionId).apply();
		}
		return sessionId;
	}
}
