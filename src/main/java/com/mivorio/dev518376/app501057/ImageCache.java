/*
 * Keeps one process-wide LRU cache of drawables decoded from assets, with its size counted in
 * bitmap bytes. A hit returns at once. A miss queues the decode on a single worker thread and then
 * posts back to the main thread, which stores the result and passes it to the ThumbnailRequest, so
 * the cache is only written on the main thread. Failed decodes are logged and never reach the
 * request.
 */
package com.mivorio.dev518376.app501057;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's cache of decoded asset images, bounded by bytes. Assets are decoded off the main
 * thread and handed to their request on it.
 */
public final class ImageCache {

	private static final String TAG = "ImageCache";

	private static ImageCache instance;

	private final Context context;
	private final LruCache<String, BitmapDrawable> cache;
	private final ExecutorService decoder = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageCache(Context context) {
		this.context = context;
		// an eighth of the heap
		cache = new LruCache<String, BitmapDrawable>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
			@Override
			protected int sizeOf(String assetPath, BitmapDrawable drawable) {
				return drawable.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// A request from a different application context replaces the shared instance, and its
		// cache starts empty.
		if (instance == null || instance.context != appContext) {
			instance = new ImageCache(appContext);
		}
		return instance;
	}

	/**
	 * @return the cached drawable, or null while the asset is decoded for the request
	 */
	public BitmapDrawable loadDrawable(final String assetPath, final ThumbnailRequest request) {
		BitmapDrawable cached = cache.get(assetPath);
		if (cached != null) return cached;
		// The executor has a single thread, so decodes run one at a time in the order they were
		// requested.
		decoder.execute(new Runnable() {
			@Override
			public void run() {
				final BitmapDrawable drawable;
				try (InputStream in = context.getAssets().open(assetPath)) {
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					// decodeStream returns null for data that is not an image; that case is
					// treated like a read failure, so nothing is posted.
					if (bitmap == null) throw new IOException("not an image");
					drawable = new BitmapDrawable(context.getResources(), bitmap);
				} catch (IOException e) {
					Log.w(TAG, "Cannot decode " + assetPath, e);
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						cache.put(assetPath, drawable);
						request.onDrawableLoaded(drawable);
					}
				});
			}
		});
		return null;
	}
}
