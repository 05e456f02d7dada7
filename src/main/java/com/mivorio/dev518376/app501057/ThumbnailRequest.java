/*
 * The view's tag works as a claim. The drawable is applied only while the tag still equals this
 * request's path, and a null or different tag drops the result.
 */
package com.mivorio.dev518376.app501057;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a decoded asset in its view unless the view has been re-tagged for another asset.
 */
public final class ThumbnailRequest {

	private final ImageView view;
	private final String assetPath;

	public ThumbnailRequest(ImageView view, String assetPath) {
		this.view = view;
		this.assetPath = assetPath;
	}

	void onDrawableLoaded(BitmapDrawable drawable) {
		if (assetPath.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}
