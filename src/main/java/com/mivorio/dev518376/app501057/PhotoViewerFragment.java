/*
 * Builds one viewer page from its argument bundle: the photo comes from the shared ImageCache,
 * then the title and caption are filled in. The bundle also holds the page's state, because
 * setCaptionsVisible writes the flag back into it, so a view rebuilt later starts with the latest
 * choice. The photo view's tag marks a load that is still pending.
 */
package com.mivorio.dev518376.app501057;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with its title and caption in a panel that can be
 * shown or hidden.
 */
public class PhotoViewerFragment extends Fragment {

	private static final String ARG_ASSET_PATH = "asset_path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

	/**
	 * This is non-null only between onCreateView and onDestroyView; setCaptionsVisible uses null
	 * to skip the view work.
	 */
	private View captionPanel;

	/**
	 * The image cache is the app's one instance, so the page takes it again from ImageCache.
	 */
	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
			boolean captionsVisible, ImageCache imageCache) {
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		Bundle args = getArguments();
		String assetPath = args.getString(ARG_ASSET_PATH);

		ImageView photo = view.findViewById(R.id.photo);
		// The view is tagged before the request, so ThumbnailRequest can tell that the view still
		// wants this asset when the decode finishes.
		photo.setTag(assetPath);
		BitmapDrawable cached = ImageCache.getInstance(getActivity()).loadDrawable(assetPath, new ThumbnailRequest(photo, assetPath));
		if (cached != null) {
			photo.setImageDrawable(cached);
			// The tag is cleared on a hit as well, so a null tag always means the image is in
			// place.
			photo.setTag(null);
		}
		registerForContextMenu(photo);

		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
		captionPanel = view.findViewById(R.id.caption_panel);
		// animate is false here, so the first layout shows the saved state without a fade.
		setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		captionPanel = null;
	}

	public void setCaptionsVisible(boolean visible, boolean animate) {
		// kept for the page's next view
		getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
		if (captionPanel == null) return;
		if (animate) {
			// The fade's direction follows the target: showing fades in from 0 and hiding fades
			// out from 1, over the platform's short animation time.
			AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
			fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
			captionPanel.startAnimation(fade);
		}
		captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
