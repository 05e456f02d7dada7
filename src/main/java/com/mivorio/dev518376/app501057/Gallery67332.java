package com.mivorio.dev518376.app501057;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Grid of photo thumbnails from assets. A tap opens the detail view, and a long press offers
 * setting the photo as wallpaper or sharing it.
 */
public class Gallery67332 extends MivorioActivity implements
		IndexCallback {
	
	// Hooks for getting configuration information
	private static boolean isWallpaperEnabled = !ActivityLauncher.isWallpaperDisabled();
	private static boolean isShareEnabled = true;

	// Navigation checker
	private static MivorioActivity.ReachabilityChecker reachabilityChecker = new MivorioActivity.ReachabilityChecker();

	// current application id
	int appId = -1;

	// member variable for saving last selected position
	private int savedPosition = -1;
	
	// member variable indicating we are waiting for a wallpaper change to happen
	private boolean wallpaperChangePending = false;
	
	// broadcast receiver to catch wallpaper change alerts
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	// member variables for display size of the grid adapter
	private int thumbnailSize = 0;
	private int columnCount = 0;
	
	// member variables for deferral of wallpaper setting when we are waiting for access to be granted
	private int selectedPosition;
	int storageRequestCode;

	// We provide a max of 2 layout modes, linear and grid (currently only using grid)
	static private final int LAYOUT_MODE_LINEAR = 0;
	static private final int LAYOUT_MODE_GRID = 1;
	/**
	 * Grid is the only mode set, so the linear branches below are used only if this changes.
	 */
	private int layoutMode = LAYOUT_MODE_GRID;

	// main UI elements
	protected RecyclerView recyclerView;
	ThumbnailAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;

	// copy selected image from assets into gallery directory so it is available to other apps
	private Uri copyImageToGallery(int position, boolean isWallpaper) {
		String locationUrl = getPhotoPath(position);
		File targetFile = null;
		
		if (locationUrl != "") {
			Uri locationUri = Uri.parse(locationUrl);
			
			if (locationUri != null) {
				String srcFilename = locationUri.getLastPathSegment();
				String fileBase = srcFilename;
				String fileSuffix = srcFilename.substring(srcFilename.lastIndexOf("."));
				
				if (isWallpaper) {
					if (srcFilename == null || "".equals(srcFilename)) {
						fileSuffix = ".jpg";
					} else {
						fileSuffix = srcFilename.substring(srcFilename.lastIndexOf("."));
					}
					// Wallpaper copies always use the base name "wallpaper" and keep the source
					// suffix.
					fileBase = "wallpaper";
				} else {
					if (srcFilename == null || "".equals(srcFilename)) {
						fileBase = "image";
						fileSuffix = ".jpg";
					}
				}
				
				File imageDir;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ) {
					imageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Happy Birthday Images");
				} else {
					imageDir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Pictures" + File.separator + "Happy Birthday Images");
				}
				
				if (!imageDir.exists()) imageDir.mkdirs();
				String targetUrl = imageDir.getAbsolutePath();
				
				// find a filename that is not in use yet
				if (targetUrl != null) targetUrl = uniqueFileUrl(targetUrl, fileBase, fileSuffix);
				
				// got a target filename
				Uri targetUri;
				if (targetUrl != null) {
					targetUri = Uri.parse(targetUrl);
					if (targetUri != null) targetFile = new File(targetUri.getPath());
				} else {
					targetUri = null;
				}
		
				if (targetFile != null) {
			        try {
			            AssetFileDescriptor afd = getResources().getAssets().openFd(locationUrl);
			
			            copyAssetToFile(afd, targetFile);
				
			            // let the media scanner pick up the new file
			            Intent refresh = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
			            sendBroadcast(refresh);
				
			        } catch (IOException e) {
			            e.printStackTrace();
			            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			            return null;
			        }
				}
				
				// Not reached when the copy threw: the IOException is reported above and no Uri
				// is returned.
				return targetUri;
			}
		}
		
		return null;
	}

	// look up the media store entry for the file, adding one if it does not exist yet
	private static Uri findMediaStoreUri(Context context, File file) {
		Uri mediaStoreEntryUri = null;
		
		final String path = file.getAbsolutePath();
		final ContentResolver resolver = context.getContentResolver();
		
	    final Cursor mediaStoreCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { path }, null);
	    
	    if (mediaStoreCursor != null && mediaStoreCursor.moveToFirst()) {
	        final int id = mediaStoreCursor.getInt(mediaStoreCursor.getColumnIndex(MediaStore.MediaColumns._ID));
	    	mediaStoreEntryUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	    } else if (file.exists()) {
	        final ContentValues values = new ContentValues();
	        values.put(MediaStore.Images.Media.DATA, path);
	    	mediaStoreEntryUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	    }
	    if (mediaStoreCursor != null) mediaStoreCursor.close();
		
		return mediaStoreEntryUri;
	}
	
	/**
	 * Picks the first name of the form base, base1, base2, ... plus suffix that does not exist in
	 * the directory when this runs.
	 */
	private static String uniqueFileUrl(String fileDirectory, String fileBase, String fileSuffix) {
		boolean fileExists = false;
		int index = 0;
		String fileName = fileBase + fileSuffix;
		
		File testFile = new File(fileDirectory, fileName);
		fileExists = testFile.exists();
		
		while (fileExists) {
			fileName = fileBase + ++index + fileSuffix;
			testFile = new File(fileDirectory, fileName);
			fileExists = testFile.exists();
		}
		
		return "file://" + fileDirectory + File.separator + fileName;
	}
	
	/**
	 * Copies in 8 KB chunks. Errors are printed and rethrown. Input is closed before output, and
	 * an error closing input skips closing output.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File destinationFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        
        try {
            byte[] buf = new byte[8192];
            
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));
            
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
				if (null != in) {
				    in.close();
				}
				if (null != out) {
				    out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
        }
        
		return;
	}

	// get path of selected photo for further processing
	private String getPhotoPath(int position) {
		// Position indexes R.array.Gallery67332_photo_files. The asset path is
		// "Gallery67332/gallery_0/" plus the entry, and an empty entry yields "".
		String[] photoFiles = getResources().getStringArray(R.array.Gallery67332_photo_files);
		String photoFile = photoFiles[position];
		String baseDir = "Gallery67332/gallery_" + Integer.toString(0) + "/";
		
		if (!"".equals(photoFile)) {
			photoFile = baseDir + photoFile;
		} else {
			photoFile = "";
		}
		
		return photoFile;
	}

	// set the selected image as wallpaper
	private void setAsWallpaper(int position) {
		// make sure wallpaper functionality is enabled before we try anything
		if (isWallpaperEnabled) {
			
			// on old OS versions without the chooser fallback, set the wallpaper stream directly
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.prefersChooser()) {	
			
				String photoPath = getPhotoPath(position);
				
				if (photoPath != "") {
					try {
						// Set before setStream so the WALLPAPER_CHANGED broadcast shows the
						// success toast. It is reset on failure so an unrelated later change does
						// not show it.
						wallpaperChangePending = true;
						InputStream imageStream = getResources().getAssets().open(photoPath);
						WallpaperManager.getInstance(this).setStream(imageStream);
						imageStream.close();
						getActivityTitleForAnalytics();
						Analytics.trackEvent("Photo", "Set as wallpaper", photoPath);
						Analytics.trackEvent("Photo", "Set as wallpaper");
					} catch (IOException e) {
						wallpaperChangePending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				setAsPicture(position);
			}
		}
	}
	
	// Set the selected photo as a picture for other apps to deal with
	private void setAsPicture(int position) {
		// make sure wallpaper functionality is enabled before we try anything
		if (isWallpaperEnabled) {
			String photoPath = getPhotoPath(position);
			
			if (photoPath != "") {
				// copy the resource asset to external storage
				Uri targetUri = copyImageToGallery(position, isWallpaperEnabled);
				
				// find the media store entry URI for this file
				Uri mediaStoreUri = targetUri != null ? findMediaStoreUri(this, new File(targetUri.getPath())) : null;
				
				if (mediaStoreUri != null) {
					Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);

					// Set the data for the intent as the location of the wallpaper
					setAsIntent.setDataAndType(mediaStoreUri, "image/*");

					//Add the mime type type to intent
					setAsIntent.putExtra("mimeType", "image/*");

					// Set read and write permissions
					setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// Lets the receiving app read and write the media store entry without storage
					// permission of its own.
					setAsIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					// Setup our chooser
					Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
					
					// Needed when the chooser's target runs in its own task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
					getActivityTitleForAnalytics();
					Analytics.trackEvent("Photo", "Set picture as", photoPath);
					Analytics.trackEvent("Photo", "Set picture as");
					
					try {
						// Start the chooser
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException anfe) {
						// Fallback order when no app accepts the chooser intent: WallpaperFallback
						// if available, otherwise a direct WallpaperManager stream from the asset.
						if (WallpaperFallback.isAvailable()) {
							WallpaperFallback.start(this);
							return;
						}
						
						// no app takes the picture, so set the wallpaper stream directly
						try {
							if (photoPath != "") {
								try {
									wallpaperChangePending = true;
									InputStream imageStream = getResources().getAssets().open(photoPath);
									WallpaperManager.getInstance(this).setStream(imageStream);
									imageStream.close();
									getActivityTitleForAnalytics();
									Analytics.trackEvent("Photo", "Set as wallpaper", photoPath);
									Analytics.trackEvent("Photo", "Set as wallpaper");
								} catch (IOException e) {
									wallpaperChangePending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException npe) {
						}
					}
				}
			}
		}
	}

	/**
	 * A missing detail class is swallowed, so the tap then does nothing. The tapped position is
	 * passed as "index_position".
	 */
	@Override
	public final void onIndexSelected(int index) {
	      try {
	    	  // find the photo browser detail activity we want to launch
	          Class activity = Class.forName("com.mivorio.dev518376.app501057.Gallery67332_Content");
	          
	          // Start the detail activity
	          Intent intent = new Intent(this, activity);
	          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	          intent.putExtra("index_position", index);
	          Navigator.startActivity(this, intent);
	      } catch (ClassNotFoundException e) {
	      }			
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery67332_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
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
		return false;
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
	public boolean onContextItemSelected(MenuItem menuItem) {
		int index = menuItem.getItemId();
		// The item id carries the adapter position set in onCreateContextMenu; NO_POSITION targets
		// no photo.
		if (index == RecyclerView.NO_POSITION) return super.onContextItemSelected(menuItem);
		
		// Group ids must match ThumbnailViewHolder.onCreateContextMenu: 1 is wallpaper and 3 is
		// share. Group 2 is consumed without action.
		switch(menuItem.getGroupId()) {
		// context menu to set wallpaper for selected photo
		case 1:
			if (isWallpaperEnabled) {
				// Must equal the case 2 handled in onRequestPermissionsResult. selectedPosition is
				// stored so the result callback knows which photo to use.
				storageRequestCode = 2;
				selectedPosition = index;
				
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
						PackageManager.PERMISSION_GRANTED) {
						
					//! we need to ask for permission first
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	
						String message = getString(R.string.file_save_permission_request);

						// we use this one listener for both positive and negative buttons
					    DialogInterface.OnClickListener onPermissionDialogClickListener = new DialogInterface.OnClickListener() {
					        @Override
					        public void onClick(DialogInterface dialog, int which) {
					            switch (which) {
					                case DialogInterface.BUTTON_POSITIVE:
					                    ActivityCompat.requestPermissions(Gallery67332.this,
					                            new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
					                            storageRequestCode);
					                    break;

					                // Declining only dismisses the dialog; nothing is requested
					                // and no wallpaper is set.
					                case DialogInterface.BUTTON_NEGATIVE:
					                    return;
					            }
					        }
					    };
					    
					    // display the explanation dialog
					    new android.support.v7.app.AlertDialog.Builder(this)
					        .setMessage(message)
					        .setPositiveButton(android.R.string.ok, onPermissionDialogClickListener)
					        .setNegativeButton(android.R.string.cancel, onPermissionDialogClickListener)
					        .create()
					        .show();
					} else {
						//! we wait on the callback below
						ActivityCompat.requestPermissions(this, 
								new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
								2);
					}
				} else {
					setAsWallpaper(selectedPosition);
				}
			}
			return true;
		case 2:
			return true;
		// context menu to share selected photo
		case 3:
			if (isShareEnabled) {
				Intent shareIntent = null;
				if (isShareEnabled) {
					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					String photoPath = getPhotoPath(index);
					if (photoPath != "") {
						shareIntent.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("content://com.mivorio.dev518376.app501057.provider.FileAssetProvider/" + photoPath));
						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					} else {
						shareIntent = null;
					}
				}
				
				if (shareIntent != null) startActivity(shareIntent);
			}
			return true;
		default:
			return super.onContextItemSelected(menuItem);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set up for watching for wallpaper changes
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; the two must stay paired across the
		// activity's lifetime.
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		// get application id
		if (appId == -1) appId = AppConfig.getAppId(this);

		// set toolbar title
		setToolbarTitle(R.string.Gallery67332_activity_title);

		// Get a handle to the RecyclerView.
    	recyclerView = findViewById(R.id.recycler);

    	if (recyclerView != null) {
    		// Get the size of the display
    		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    		Display display = windowManager.getDefaultDisplay();
    		// Worked example: on 1080x1920 this gives min(360, 640) = 360, then 3 columns and 360
    		// px cells. On 1920x1080 it gives min(640, 360) = 360 and 1920 / 360 = 5; 5 < 5.33, so
    		// there are 6 columns and the cells shrink to 1920 / 6 = 320 px.
    		thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3); // ensure the thumbnails are all square

    		columnCount = display.getWidth() / thumbnailSize;
    		// Round the column count up, so the resized cells (width / columns) are never wider
    		// than the first estimate.
    		if (columnCount < ((double) display.getWidth()) / thumbnailSize) columnCount++;

    		// resize the thumbnails to span the screen
    		thumbnailSize = display.getWidth() / columnCount;
			
    		recyclerView.setHasFixedSize(true);

    		switch (layoutMode) {
    		case LAYOUT_MODE_GRID:
    			layoutManager = new GridLayoutManager(this, columnCount);
    			break;
    		case LAYOUT_MODE_LINEAR:
    			layoutManager = new LinearLayoutManager(this);
    			break;
    		default:
    			layoutManager = new LinearLayoutManager(this);
    			break;
    		}

    		recyclerView.setLayoutManager(layoutManager);

    		// Set CustomAdapter as the adapter for RecyclerView.
    		adapter = new ThumbnailAdapter(this, thumbnailSize, this);

    		// add some padding around the cells (except in linear mode)
    		if (layoutMode == LAYOUT_MODE_GRID) recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));

    		recyclerView.setAdapter(adapter);
    	}

		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// clean up the wallpaper receiver
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
		switch (requestCode) {
		case 2:
			// grantResults is empty when the request was cancelled, so the length check comes
			// first.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				//! we can set the wallpaper for real this time
				setAsWallpaper(selectedPosition);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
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
		setContentView(R.layout.photo_index_main);
	}

	public static final class ThumbnailAdapter
      extends RecyclerView.Adapter
{
  	private ImageCache imageCache = null;
  	int thumbnailFilesResId = R.array.Gallery67332_photo_index_files;
  	private final LayoutInflater inflater;
  	String[] photoFiles;
  	Resources resources;
  	private int thumbnailSize;
  	private IndexCallback listener;
  	
  	public static final class ThumbnailViewHolder
    extends RecyclerView.ViewHolder
    implements View.OnClickListener, View.OnCreateContextMenuListener
{
  ImageView thumbnail = null;
  private IndexCallback clickListener;
  
  public ThumbnailViewHolder (View view, int thumbnailSize, IndexCallback listener)
  {
    super(view);
    clickListener = listener;
    view.setOnClickListener(this);
    // A context menu is attached only when at least one of its entries would appear.
    if (Gallery67332.isWallpaperEnabled || Gallery67332.isShareEnabled) view.setOnCreateContextMenuListener(this);
    
    thumbnail = view.findViewById(R.id.thumbnail);
    if (thumbnail != null) {
    	thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize)); // ensure the thumbnails are all square
    }
  }
  
  @Override
  public final void onClick(View view)
  {
    if (this.clickListener != null)
    {
      // This can be NO_POSITION during layout changes; it is passed on unchanged.
      this.clickListener.onIndexSelected(getAdapterPosition());
    }
  }
  
  @Override
  public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
    int position = getAdapterPosition();
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    // Group id routes the action in onContextItemSelected and item id carries the position.
    if (Gallery67332.isWallpaperEnabled) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
    if (Gallery67332.isShareEnabled) menu.add(3, position, 0, R.string.photo_context_menu_share);
  }
}
    
  public ThumbnailAdapter(Context context, int thumbnailSize, IndexCallback listener)
  {
    this.inflater = LayoutInflater.from(context);
    imageCache = ImageCache.getInstance(context);
    resources = context.getResources();
    photoFiles = resources.getStringArray(thumbnailFilesResId);
    this.thumbnailSize = thumbnailSize;
    this.listener = listener;
  }

  @Override
  public final int getItemCount()
  {
    return photoFiles.length;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
    if (viewHolder == null) return;

    // set up the image view
    if (viewHolder.thumbnail != null)
    {
      // Same directory scheme as getPhotoPath, but names come from the thumbnail array.
      String thumbnailFilename = "Gallery67332/gallery_" + Integer.toString(0) + "/" + photoFiles[position];

      // Create our image request instance:
      ThumbnailRequest req = new ThumbnailRequest(viewHolder.thumbnail, thumbnailFilename);

      // And finally load the bitmap with it:
      viewHolder.thumbnail.setTag(thumbnailFilename);
      BitmapDrawable cachedDrawable = this.imageCache.loadDrawable(thumbnailFilename, req);
      if (cachedDrawable != null) {
        viewHolder.thumbnail.setImageDrawable(cachedDrawable);
        viewHolder.thumbnail.setTag(null);
      }
    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // attachToRoot is false because RecyclerView attaches the view itself.
    return new ThumbnailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false), this.thumbnailSize, this.listener);
  }
  }
	final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// show the success toast only for a wallpaper change we started ourselves
			if (wallpaperChangePending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperChangePending = false;
			}
		}

	}
}
