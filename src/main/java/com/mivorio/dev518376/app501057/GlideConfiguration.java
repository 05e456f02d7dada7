/*
 * Glide module that sets Glide's preferred bitmap decode format to ARGB_8888 and registers no
 * extra components.
 */
package com.mivorio.dev518376.app501057;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Sets the preferred decode format used by Glide.
 */

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {

	@Override
	public final void applyOptions(Context context, GlideBuilder builder) {
		// ARGB_8888 keeps alpha and full colour at four bytes per pixel.
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public final void registerComponents(Context context, Glide glide) {
	}

}
