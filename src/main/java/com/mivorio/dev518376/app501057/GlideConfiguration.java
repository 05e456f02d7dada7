package com.mivorio.dev518376.app501057;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Sets the preferred decode format used by Glide.
 */

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {

	@Override
	public final void a(f_2 builder) {
		// ARGB_8888 keeps full colour and alpha at four bytes per pixel.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}

}
