/*
 * Static helpers that classify URIs and turn them into display text.
 */
package com.mivorio.dev518376.app501057;

import android.net.Uri;

public final class UriUtils {

	private static final String APP_LINK_SCHEME = "mivorio";
	private static final String ASSET_URL_PREFIX = "file:///android_asset/";

	public static boolean isAppLink(Uri uri) {
		// The match is case-sensitive, so a scheme of MIVORIO counts only after normalize has
		// lowercased it.
		return APP_LINK_SCHEME.equals(uri.getScheme());
	}

	public static Uri normalize(Uri uri) {
		return uri.normalizeScheme();
	}

	public static String toDisplayString(Uri uri) {
		return Uri.decode(uri.toString());
	}

	public static String formatDisplayString(String text) {
		return text.startsWith(ASSET_URL_PREFIX) ? text.substring(ASSET_URL_PREFIX.length()) : text;
	}

	// a page bundled with the app
	public static boolean isInternal(Uri uri) {
		return uri.toString().startsWith(ASSET_URL_PREFIX);
	}
}
