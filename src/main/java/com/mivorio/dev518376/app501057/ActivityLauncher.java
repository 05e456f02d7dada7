/*
 * Turns links into intents and starts screens. SMS schemes get a send-to intent and every other
 * scheme a view intent. App links are resolved by reflection to an activity class in this package
 * and started through Navigator.
 */
package com.mivorio.dev518376.app501057;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds and starts the intents that hand links to other apps or to this app's own screens.
 */
public final class ActivityLauncher {

	// The app's configuration: the wallpaper setting is on
	private static final boolean WALLPAPER_DISABLED = false;

	public static boolean isWallpaperDisabled() {
		return WALLPAPER_DISABLED;
	}

	public static Intent createIntent(Uri uri, String scheme) {
		// Only an exact lowercase match counts, so a scheme of "SMS" falls through to ACTION_VIEW.
		if ("sms".equals(scheme) || "smsto".equals(scheme)) {
			return new Intent(Intent.ACTION_SENDTO, uri);
		}
		return new Intent(Intent.ACTION_VIEW, uri);
	}

	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// The new-task flag lets a context that is not an activity start the intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Opens the app link mivorio://NAME by starting this app's activity class NAME.
	 *
	 * @return false when the app has no such class
	 */
	public static boolean launch(Activity activity, Uri uri) {
		try {
			Class<?> screen = Class.forName(ActivityLauncher.class.getPackage().getName() + "." + uri.getHost());
			Navigator.startActivity(activity, new Intent(activity, screen));
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
