/*
 * Starts an activity from the given activity, with no extra handling.
 */
package com.mivorio.dev518376.app501057;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {

	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
