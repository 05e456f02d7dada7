/*
 * Rewrites URIs: it can unescape them fully, and it puts an http prefix on links that have no
 * scheme.
 */
package com.mivorio.dev518376.app501057;

import android.net.Uri;

public final class UriConverter {

	/**
	 * With flag 8 set the URI's escapes are decoded, e.g. tel:%2B1%20555 becomes tel:+1 555.
	 */
	public static Uri convert(Uri uri, int flags) {
		return BitFlags.isFlagEightSet(flags) ? Uri.parse(Uri.decode(uri.toString())) : uri;
	}

	public static Uri toExternalUri(Uri uri) {
		return uri.getScheme() == null ? Uri.parse("http://" + uri) : uri;
	}
}
