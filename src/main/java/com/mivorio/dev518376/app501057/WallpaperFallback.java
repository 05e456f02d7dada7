/*
 * Reports that neither a chooser nor a bundled picker is used; start hands off to the system
 * wallpaper picker through ACTION_SET_WALLPAPER.
 */
package com.mivorio.dev518376.app501057;

import android.app.Activity;
import android.content.Intent;

/**
 * The wallpaper picker used when no app takes a picture to set as wallpaper.
 */
public final class WallpaperFallback {

	public static boolean prefersChooser() {
		return false;
	}

	// This app ships no picker of its own.
	public static boolean isAvailable() {
		return false;
	}

	public static void start(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
