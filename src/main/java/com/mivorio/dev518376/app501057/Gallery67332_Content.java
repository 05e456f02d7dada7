/*
 * Full-screen photo viewer that pages through the images listed in the Gallery67332_photo_files
 * array, which are read from assets under Gallery67332/gallery_0/. PhotoPagerAdapter builds one
 * PhotoViewerFragment per entry and keeps weak references to them. The shared captionsVisible flag
 * is pushed into those fragments by refreshFragment and by the caption toggle, and it is saved
 * under "CaptionState". Sharing copies the asset into the app's files dir and offers it through a
 * FileProvider chooser. Setting a wallpaper first passes through the storage permission check
 * (request code 2), then either exports the photo and offers an ACTION_ATTACH_DATA chooser, or
 * streams the asset to WallpaperManager.
 */
package com.mivorio.dev518376.app501057;

import android.Manifest.permission;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * This activity is used to view an image full screen.
 * It allows swiping across multiple images.
 * There are also options for sharing and setting as wallpaper.
 */

public class Gallery67332_Content extends MivorioActivity
		implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so one checker is shared by every instance of this activity; isParentReachable asks
	 * it about "material".
	 */
	private static MivorioActivity.ReachabilityChecker reachabilityChecker =
			new MivorioActivity.ReachabilityChecker();

	PhotoPagerAdapter pagerAdapter;
	int lastIndex = -1;
	PhotoViewPager photoPager;
	/**
	 * Set to 2 in ensureStoragePermission and used by the rationale dialog's request;
	 * onRequestPermissionsResult matches the literal 2, so the two values must stay equal.
	 */
	private int permissionRequestCode;
	/**
	 * When true, onCreate opens the pager at the page given by the "index_position" extra.
	 */
	private boolean useIndexExtra = true;
	/**
	 * Read once when the activity is constructed; it gates the wallpaper menu items,
	 * ensureStoragePermission's callers, setWallpaper and setPictureAs.
	 */
	private boolean wallpaperEnabled = !ActivityLauncher.isWallpaperDisabled();

	private boolean shareEnabled = true;
	/**
	 * Caption state used when there is no saved state; when false, onCreateOptionsMenu also
	 * removes the captions toggle.
	 */
	private boolean captionsEnabledByDefault = false;

	private final BroadcastReceiver wallpaperReceiver =
			new WallpaperSetReceiver();
	/**
	 * Set true just before a direct WallpaperManager.setStream and cleared on failure, so the
	 * receiver toasts only for wallpaper changes this activity started.
	 */
	private boolean awaitingWallpaperSet = false;
	private boolean captionsVisible = captionsEnabledByDefault;
	private ImageCache imageCache = null;

	/**
	 * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy; it shows
	 * the success toast once and then clears the flag.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (Gallery67332_Content.this.awaitingWallpaperSet) {
				Toast.makeText(context,
						R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				Gallery67332_Content.this.awaitingWallpaperSet = false;
			}
		}
	}

	/**
	 * Exports a photo to a location where it can safely be accessed by other apps.
	 *
	 * @param photoIndex The index of the photo to export
	 * @param wallpaper  Whether the exported photo's name should reflect that
	 *                   it was a wallpaper.
	 * @return the Uri that the photo was exported to, or null when the copy failed.
	 */
	private Uri exportPhoto(int photoIndex, boolean wallpaper) {
		// An empty path means the index is out of range or the array entry is empty, and in that
		// case no file is written and null is returned.
		String fullAssetPath = getPhotoAssetPath(photoIndex);
		Uri result = null;
		// getExternalStoragePublicDirectory exists only from Froyo; older releases build the
		// same Pictures path by hand.
		final boolean usePublicFolder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
		File parent = null, photoFile = null;
		if (fullAssetPath != "") {
			Uri assetUri = Uri.parse(fullAssetPath);
			if (assetUri != null) {
				// The extension is taken from the last dot of the asset's file name, so
				// "beach.jpg" gives ".jpg".
				String fileName = assetUri.getLastPathSegment();
				String ext = fileName.substring(fileName.lastIndexOf("."));
				String baseName;
				// Wallpaper exports always use the base name "wallpaper", so with ext ".jpg" the
				// first export is wallpaper.jpg and later ones are numbered by uniqueFilePath.
				if (wallpaper) {
					if (fileName == null || "".equals(fileName)) {
						baseName = "wallpaper";
						ext = ".jpg";
					} else {
						baseName = "wallpaper";
						ext = fileName.substring(fileName.lastIndexOf("."));
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						baseName = "image";
						ext = ".jpg";
					} else {
						// Non-wallpaper exports use the whole last path segment as the base name.
						baseName = fileName;
					}
				}

				// Both branches resolve to a "Happy Birthday Images" folder inside the public
				// Pictures directory.
				if (usePublicFolder) {
					parent = new File(
							Environment.getExternalStoragePublicDirectory
									(Environment.DIRECTORY_PICTURES),
							File.separator + "Happy Birthday Images");
				} else {
					parent = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures" + File.separator
							+ "Happy Birthday Images");
				}

				// The folder tree is created if it is missing, so that FileOutputStream in
				// copyAssetToFile has a directory to write into.
				if (!parent.exists()) {
					parent.mkdirs();
				}

				String filePath = parent.getAbsolutePath();
				if (filePath != null) {
					filePath = uniqueFilePath(filePath, baseName, ext);
				}
				if (filePath != null) {
					result = Uri.parse(filePath);
					if (result != null) {
						photoFile = new File(result.getPath());
					}
				}
				if (photoFile != null) {
					// An IOException from the copy is printed and reported, and no Uri is returned.
					try {
						AssetFileDescriptor fd =
								getResources().getAssets().openFd
										(fullAssetPath);
						copyAssetToFile(fd, photoFile);
						// The media scanner is asked to index the new file, so that gallery apps
						// and the MediaStore lookup in getMediaStoreUri can find it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return null;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Finds the MediaStore Uri for a file, adding the file to the media store
	 * if it exists but is not listed yet.
	 *
	 * @param context The context within which the Uri is being queried
	 * @param imageFile The file whose media store Uri should be returned
	 * @return the file's media store Uri, or null if the file does not exist
	 */
	private static Uri getMediaStoreUri(Context context, File imageFile) {
		// The images table is queried for a row whose DATA column equals the absolute path, and
		// try-with-resources closes the cursor on every return path.
		String filePath = imageFile.getAbsolutePath();
		try (Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID},
				MediaStore.Images.Media.DATA + "=? ",
				new String[]{filePath}, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				// The row id is appended to the content Uri; for example, id 42 gives
				// EXTERNAL_CONTENT_URI followed by "/42".
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} else if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				// A file that exists but has no row is inserted with only its DATA path, and the
				// new row's Uri is returned.
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	/**
	 * Builds a file Uri String that does not point to a file that already
	 * exists in the specified parent folder
	 *
	 * @param parentDir The folder in which to lookup a unique file name
	 * @param baseName  The file name without the counter and extension
	 * @param ext       The extension appended to the file name
	 * @return a "file://" Uri String for the unique file name
	 */
	private static String uniqueFilePath(String parentDir, String baseName,
										 String ext) {
		File filePath;
		String name = baseName + ext;
		// Counting starts with the unnumbered name. If wallpaper.jpg and wallpaper1.jpg both
		// exist, ctr reaches 2 and the result ends in wallpaper2.jpg.
		int ctr = 0;
		filePath = new File(parentDir, name);
		while (filePath.exists()) {
			ctr++;
			name = baseName + ctr + ext;
			filePath = new File(parentDir, name);
		}
		return "file://" + parentDir + File.separator + name;
	}

	/**
	 * Checks whether the write_external_storage permission has been granted.
	 * If not, a request for the permission is sent. Otherwise, the current
	 * photo is set as wallpaper.
	 *
	 */
	private void ensureStoragePermission() {
		this.permissionRequestCode = 2;
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
				permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			// This is true when the user has already denied the permission once; the dialog is
			// then shown before any new request.
			if (ActivityCompat
					.shouldShowRequestPermissionRationale(this,
							permission.WRITE_EXTERNAL_STORAGE)) {
				// A dialog which explains why permission is needed should be
				// shown
				String msg = getString(R.string
						.file_save_permission_request);
				showPermissionRationale(msg,
						new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(
									DialogInterface dialog,
									int which) {
								// The Cancel button shares this listener, but only BUTTON_POSITIVE
								// leads to a request.
								if (which == DialogInterface.BUTTON_POSITIVE) {
									// If the user clicks the ok button, we'll request
									// the permission.
									ActivityCompat.requestPermissions(
											Gallery67332_Content.this,
											new String[]{
													permission.WRITE_EXTERNAL_STORAGE},
											permissionRequestCode);
								}
							}
						});
			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
						new String[]{permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		} else {
			// When the permission is already granted, the page currently shown is set as wallpaper
			// at once.
			setWallpaper(photoPager.getCurrentItem());
		}
	}

	private void refreshFragment(int position, boolean captionsVisible,
								 boolean animate) {
		// Positions outside [0, count) are ignored, so callers may pass position + 1 at the last
		// page. instantiateItem returns the adapter's fragment for that position and records it in
		// fragmentRefs.
		if (position >= 0 && position < pagerAdapter.getCount()) {
			final PhotoViewerFragment f = (PhotoViewerFragment)
					pagerAdapter.instantiateItem(photoPager, position);
			if (f != null) {
				f.setCaptionsVisible(captionsVisible, animate);
			}
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While a swipe is in progress, both the page at position and the one at position + 1 can
		// be on screen, so both get the current caption state without animation.
		refreshFragment(position, captionsVisible, false);
		refreshFragment(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position) {
		photoPager.activeView = null;
		refreshFragment(position, captionsVisible, false);
	}

	/**
	 * Copies the contents of the specified asset to a specified file
	 *
	 * @param assetFd A representation of the asset to copy
	 * @param dstFile The file that will store the copied asset content
	 * @throws IOException if reading, writing or closing fails
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd,
										File dstFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			// The asset is copied through an 8 KB buffer until read returns -1.
			final byte[] buffer = new byte[8192];
			int read;
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dstFile));
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Failures from reading, writing or closing are printed and rethrown, and exportPhoto
			// turns them into a toast and a null Uri.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * OK and Cancel share one listener, which tells them apart by the which argument.
	 */
	private void showPermissionRationale(String message, DialogInterface
			.OnClickListener onClickListener) {
		new android.support.v7.app.AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, onClickListener)
				.setNegativeButton(android.R.string.cancel, onClickListener)
				.create()
				.show();
	}

	/**
	 * Returns an ACTION_SEND intent for the photo at photoIndex, or null when sharing is off, the
	 * path is empty or any step of the copy fails.
	 */
	private Intent buildShareIntent(final int photoIndex) {
		if (this.shareEnabled) {
			final Intent shareIntent = new Intent(Intent.ACTION_SEND);
			Uri photoUri;
			shareIntent.setType("image/*");
			String fullAssetPath = getPhotoAssetPath(photoIndex);
			if (fullAssetPath != "") {
				String ext = fullAssetPath.substring(fullAssetPath
						.lastIndexOf("."));
				// Each share writes a new file in getFilesDir(), named by the current time in
				// milliseconds plus the asset's extension.
				String filename = System.currentTimeMillis() + ext;
				File file = new File(getFilesDir(), filename);
				try (InputStream inputStream = getAssets().open(fullAssetPath);
					 FileOutputStream fileOutputStream = new
							 FileOutputStream(file)) {
					byte[] buffer = new byte[1024];
					int length;

					while ((length = inputStream.read(buffer, 0, 1024)) > 0) {
						fileOutputStream.write(buffer, 0, length);
					}
					fileOutputStream.close();
					inputStream.close();
					// The authority packageName + ".provider" has to match a FileProvider declared
					// for this package, or getUriForFile throws and null is returned.
					photoUri = FileProvider.getUriForFile(getApplicationContext(),
							getPackageName() + ".provider", file);
					// The read grant lets the receiving app open the content Uri without holding
					// any storage permission.
					shareIntent.addFlags(Intent
							.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
					return shareIntent;
				} catch (Exception ex) {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Wraps the share intent in a chooser titled share_using, or returns null whenever
	 * buildShareIntent does.
	 */
	private Intent createShareChooser(final int photoIndex) {
		if (this.shareEnabled) {
			Intent baseIntent = this.buildShareIntent(photoIndex);
			if (baseIntent != null) {
				return Intent.createChooser(baseIntent, getString(R.string
						.share_using));
			}
		}
		return null;
	}

	private String getPhotoAssetPath(int photoIndex) {
		String[] photoFiles =
				getResources().getStringArray(R.array
						.Gallery67332_photo_files);
		// For example, index 0 with the entry "a.jpg" gives "Gallery67332/gallery_0/a.jpg"; an
		// out-of-range index or an empty entry gives "".
		if (photoIndex >= 0 && photoIndex < photoFiles.length) {
			if (!"".equals(photoFiles[photoIndex])) {
				return "Gallery67332/gallery_0/" + photoFiles[photoIndex];
			}
		}
		return "";
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Weak references to the instantiated fragments, by position.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final void destroyItem(
				ViewGroup container, int position, Object object) {
			// The map entry stays, but its reference is cleared, so a later get() returns null and
			// the caption loop skips that position.
			super.destroyItem(container, position, object);
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) {
				ref.clear();
			}
		}

		@Override
		public final int getCount() {
			// The count is read from the photo array on each call, so it always matches what
			// getPhotoAssetPath accepts.
			Resources resources = getResources();
			return resources.getStringArray(R.array
					.Gallery67332_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			// The three arrays are read by the same index, so titles and captions need at least as
			// many entries as photo files. New fragments start with the current captionsVisible
			// and the shared imageCache.
			Resources resources = getResources();
			if (resources != null) {
				String[] photoFiles =
						resources.getStringArray(R.array
								.Gallery67332_photo_files);
				String[] titles =
						resources.getStringArray(R.array
								.Gallery67332_photo_titles);
				String[] captions =
						resources.getStringArray(R.array
								.Gallery67332_photo_captions);
				if (photoFiles != null && titles != null && captions != null) {
					return PhotoViewerFragment.newInstance("Gallery67332/gallery_0/"
							+ photoFiles[position],
							titles[position], captions[position],
							captionsVisible, imageCache);
				}
			}
			return null;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int
				position) {
			// Any older reference for this position is cleared and replaced, so the map always
			// points at the fragment the pager is using now.
			Object obj = super.instantiateItem(container, position);
			if (obj != null) {
				//noinspection ConstantConditions
				PhotoViewerFragment f = (PhotoViewerFragment) obj;
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null) {
					ref.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(f));
			}
			return obj;
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery67332_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected int getDetailOverridesResId() {
		// The unpinned detail styles are swapped for their pinned counterparts; any other style id
		// is returned unchanged.
		int resId = super.getDetailOverridesResId();
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
			resId = R.style.DetailOverrides_PinnedNoImage;
		}
		return resId;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return reachabilityChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Other
		// groups fall through to super.
		int position = photoPager.getCurrentItem();
		if (position != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						ensureStoragePermission();
					}
					return true;
				case 2:
					return true;
				case 3:
					if (this.shareEnabled) {
						Intent chooserIntent =
								createShareChooser(position);
						if (chooserIntent != null) {
							startActivity(chooserIntent);
						}
					}
					return true;
				default:
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setToolbarTitle(R.string.Gallery67332_activity_title);
		// If the saved bundle lacks "CaptionState", captions come back visible.
		captionsVisible =
				(icicle != null) ? icicle.getBoolean("CaptionState", true) :
						captionsEnabledByDefault;
		// Must be set before the adapter is created, because getItem passes imageCache to each new
		// fragment.
		imageCache = ImageCache.getInstance(this);
		IntentFilter wallpaperChangedFilter =
				new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(this.wallpaperReceiver, wallpaperChangedFilter);
		pagerAdapter =
				new PhotoPagerAdapter(getSupportFragmentManager());
		photoPager = findViewById(R.id.pager);
		// A 16dp gap is converted to pixels for the current screen; at density 2.0 this gives
		// 32px.
		photoPager.setPageMargin((int) TypedValue.applyDimension(TypedValue
				.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		photoPager.setAdapter(pagerAdapter);
		photoPager.setOnPageChangeListener(this);

		if (this.useIndexExtra) {
			Intent intent = getIntent();
			Bundle data = intent.getExtras();
			// A missing extra leaves position at -1, and the pager then stays on its first page; a
			// given index is shown without a scroll animation.
			int position = -1;
			if (data != null) {
				position = data.getInt("index_position", -1);
			}
			if (position != -1) {
				photoPager.setCurrentItem(position, false);
			}
		}

		// onDelayedAdLoad repeats this same load into contentAdLayout.
		AdLoader.loadAd(this,
				findViewById(R.id.contentAdLayout),
				AdSettings.AdType.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// The group id, not the item id, identifies the action in onContextItemSelected.
			menu.add(1, 0, 0, R.string
					.photo_context_menu_wallpaper);
		}
		if (this.shareEnabled) {
			menu.add(3, 0, 0, R.string
					.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu
						.photo_viewer_options_menu,
				menu);
		if (menu != null) {
			// The captions toggle appears only when captions are enabled by default, and the
			// wallpaper item only when wallpapers are enabled.
			if (!captionsEnabledByDefault) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (this.shareEnabled) {
			// The share item is added in code with id R.id.share, which onOptionsItemSelected
			// handles, and it is always shown in the toolbar with a share icon.
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string
					.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				//noinspection ConstantConditions
				if (shareItem != null) {
					shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					shareItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this,
				findViewById(R.id.contentAdLayout),
				AdSettings.AdType.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with registerReceiver in onCreate.
		unregisterReceiver(this.wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.set_as_wallpaper:
				ensureStoragePermission();
				return true;
			case R.id.captions:
				// The current page animates its change, and other pages still held through weak
				// references change without animation. Pages without a fragment pick up
				// captionsVisible when getItem rebuilds them.
				captionsVisible = !captionsVisible;
				int position = photoPager.getCurrentItem();

				// First refresh the current fragment (position), with
				// animation
				refreshFragment(position, captionsVisible, true);

				// Now refresh all others without animation
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment fragment = null;
					WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
					if (ref != null) {
						fragment = ref.get();
					}
					PhotoViewerFragment f = (PhotoViewerFragment) fragment;
					if ((i != position) && (f != null)) {
						f.setCaptionsVisible(captionsVisible, false);
					}
				}
				return true;
			case R.id.share:
				Intent chooserIntent =
						createShareChooser(photoPager.getCurrentItem());
				if (chooserIntent != null) {
					startActivity(chooserIntent);
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode, String permissions[], int[] grantResults) {
		// Code 2 comes from ensureStoragePermission. On a grant, the wallpaper is taken from the
		// page shown when the result arrives.
		if (requestCode == 2) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaper(photoPager.getCurrentItem());
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle oldSavedState) {
		if (oldSavedState != null) {
			// This reads the same key and default as onCreate.
			captionsVisible = oldSavedState.getBoolean("CaptionState",
					true);
		}
		super.onRestoreInstanceState(oldSavedState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// Written after super, so it is stored next to the pager and fragment state that super
			// saves.
			savedInstanceState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	private void setWallpaper(int position) {
		if (wallpaperEnabled) {
			// From Gingerbread, or when WallpaperFallback.prefersChooser() is true, the user picks a
			// handler through ACTION_ATTACH_DATA. Otherwise the asset is streamed straight to
			// WallpaperManager.
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperFallback.prefersChooser()) {
				setPictureAs(position);
			} else {
				String path = getPhotoAssetPath(position);

				if (path != "") {
					try {
						// The flag is set before setStream, so the broadcast fired by the change
						// finds it true and shows the success toast.
						this.awaitingWallpaperSet = true;
						InputStream stream =
								getResources().getAssets().open(path);
						WallpaperManager.getInstance(this).setStream
								(stream);
						stream.close();

						getActivityTitleForAnalytics();
						// Two events are sent, one with the asset path as its label and one
						// without.
						Analytics.trackEvent("Photo", "Set as wallpaper",
								path);
						Analytics.trackEvent("Photo", "Set as wallpaper");
					} catch (IOException ex) {
						this.awaitingWallpaperSet = false;
						Toast.makeText(this,
								R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	private void setPictureAs(int position) {
		if (wallpaperEnabled) {
			String path = getPhotoAssetPath(position);
			if (path != "") {
				// wallpaperEnabled is true here, so the exported file is always named "wallpaper"
				// plus a counter.
				Uri exportedUri = exportPhoto(position, wallpaperEnabled);
				// The exported file is turned into a MediaStore content Uri; a failed export or a
				// missing file gives null, and then no chooser is started.
				Uri photoUri = exportedUri != null ? getMediaStoreUri(this, new File(exportedUri.getPath())) : null;
				if (photoUri != null) {
					Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					setAsIntent.setDataAndType(photoUri, "image/*");
					setAsIntent.putExtra("mimeType", "image/*");
					setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
					// NEW_TASK lets the chosen handler start in its own task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					Analytics.trackEvent("Photo", "Set picture as", path);
					Analytics.trackEvent("Photo", "Set picture as");
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException ex) {
						if (WallpaperFallback.isAvailable()) {
							WallpaperFallback.start(this);
						} else {
							// No app can handle the chooser, so set the
							// wallpaper directly.
							try {
								if (path != "") {
									try {
										this.awaitingWallpaperSet = true;
										InputStream stream =
												getResources().getAssets().open(path);
										WallpaperManager.getInstance(this).setStream(stream);
										stream.close();
										getActivityTitleForAnalytics();
										Analytics.trackEvent("Photo", "Set as wallpaper",
												path);
										Analytics.trackEvent("Photo", "Set as wallpaper");
									} catch (IOException ioe) {
										this.awaitingWallpaperSet = false;
										Toast.makeText(this,
												R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException npe) {
								// Do nothing
							}
						}
					}
				}
			}
		}
	}
}
