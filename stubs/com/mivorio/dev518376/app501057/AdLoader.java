/*
 * Stand-in for the ad service, which is not rebuilt here: a request is logged and no ad is shown.
 */
package com.mivorio.dev518376.app501057;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

public final class AdLoader {

	private static final String TAG = "AdLoader";

	public static void loadAd(Activity activity, LinearLayout adLayout) {
		Log.i(TAG, "ad requested by " + activity.getClass().getSimpleName());
	}

	public static void loadAd(Activity activity, LinearLayout adLayout, AdSettings.AdType adType) {
		Log.i(TAG, adType + " ad requested by " + activity.getClass().getSimpleName());
	}
}
