/*
 * Robolectric tests of the Gallery67332 grid screen: thumbnails, tap navigation, and the
 * long-press menu with its wallpaper and share actions. Each test installs a fake MediaStore
 * provider before creating the activity and waits until four grid cells exist. Exported photos are
 * compared byte for byte with the bundled assets, and a shadow of WallpaperManager takes the
 * system service's place in the toast test.
 */
package com.mivorio.dev518376.app501057;

import static com.mivorio.dev518376.app501057.TestSupport.asset;
import static com.mivorio.dev518376.app501057.TestSupport.chosen;
import static com.mivorio.dev518376.app501057.TestSupport.contextMenu;
import static com.mivorio.dev518376.app501057.TestSupport.itemTitled;
import static com.mivorio.dev518376.app501057.TestSupport.read;
import static com.mivorio.dev518376.app501057.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.graphics.Rect;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class Gallery67332Test {

    /**
     * The one permission the wallpaper export asks for; it is used both to grant access and to
     * check the requests.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Gallery67332 activity;
    private ShadowActivity shadow;
    private RecyclerView grid;
    private TestSupport.LegacyMediaStore mediaStore;

    @Before
    public void setUp() throws InterruptedException {
        // Registered before the activity starts, so the screen's inserts reach the fake provider.
        mediaStore = Robolectric.setupContentProvider(TestSupport.LegacyMediaStore.class, MediaStore.AUTHORITY);
        activity = Robolectric.setupActivity(Gallery67332.class);
        shadow = shadowOf(activity);
        grid = activity.findViewById(R.id.recycler);
        // Every test below addresses cells 0 to 3 directly, so setup first waits for all four.
        waitFor(() -> grid.getChildCount() == 4);
    }

    private Menu longPress(int cell) {
        return contextMenu(grid.getChildAt(cell));
    }

    private void select(Menu menu, int titleResId) {
        // Picks the item by its displayed title and hands it to the activity as a context-menu
        // selection.
        activity.onContextItemSelected(itemTitled(menu, activity.getString(titleResId)));
    }

    private static File wallpaperFile(String name) {
        // Exports land in a fixed subfolder of the public Pictures directory, under the name each
        // test expects.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Happy Birthday Images/" + name);
    }

    /** Checks the set-as chooser for the exported photo of the cell, and that it was exported. */
    private void assertSetAsChooser(int cell, String name) throws Exception {
        Intent setAs = chosen(shadow.getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The content URI ends with the row count, so after two exports the chooser must point at
        // EXTERNAL_CONTENT_URI/2.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + mediaStore.rows.size(), setAs.getData().toString());
        assertEquals(wallpaperFile(name).getPath(), mediaStore.rows.get(mediaStore.rows.size() - 1).getAsString(MediaStore.Images.Media.DATA));
        // Compares the written file with the same cell's asset, which proves the right photo was
        // copied.
        assertArrayEquals(asset(activity, "Gallery67332/gallery_0/photo_" + cell + ".jpg"), read(new java.io.FileInputStream(wallpaperFile(name))));
    }

    @Test
    public void gridShowsOneDecodedThumbnailPerCellUnderTheTitle() throws InterruptedException {
        assertEquals("Photos", activity.getSupportActionBar().getTitle());
        assertEquals(activity.getResources().getStringArray(R.array.Gallery67332_photo_index_files).length, grid.getAdapter().getItemCount());
        for (int cell = 0; cell < 4; cell++) {
            ImageView thumbnail = grid.getChildAt(cell).findViewById(R.id.thumbnail);
            waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
            // A width of 96 tells the grid image apart from the 320 px photo that the viewer test
            // expects.
            assertEquals(96, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
            // A null tag means ThumbnailRequest applied the image and released its claim.
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        grid.getChildAt(2).performClick();
        Intent started = shadow.getNextStartedActivity();
        assertEquals(Gallery67332_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position travels in the index_position extra; -1 would mean the extra is
        // missing.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        Menu menu = longPress(0);
        assertEquals(2, menu.size());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle().toString());
        assertEquals(activity.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle().toString());
    }

    @Test
    public void setAsWallpaperWithPermissionExportsThePhotoAndOffersSetAs() throws Exception {
        // Granted up front, so no permission request gets in the way and the chooser starts at
        // once.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        select(longPress(1), R.string.photo_context_menu_wallpaper);
        assertSetAsChooser(1, "wallpaper.jpg");
        select(longPress(3), R.string.photo_context_menu_wallpaper);
        // A second export in the same test gets a new name, wallpaper1.jpg after wallpaper.jpg,
        // instead of overwriting the first.
        assertSetAsChooser(3, "wallpaper1.jpg");
    }

    @Test
    public void setAsWallpaperWithoutPermissionAsksAndGoesOnOnlyWhenGranted() throws Exception {
        select(longPress(2), R.string.photo_context_menu_wallpaper);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // On Robolectric the permission request shows up as a started activity; taking it off here
        // leaves the next check to see only what follows.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());

        // Neither a denial nor an empty result array may start anything; the framework delivers an
        // empty array when a request is cancelled.
        activity.onRequestPermissionsResult(request.requestCode, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());
        activity.onRequestPermissionsResult(request.requestCode, STORAGE, new int[0]);
        assertNull(shadow.getNextStartedActivity());

        activity.onRequestPermissionsResult(request.requestCode, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        // Only a grant resumes the pending export, for the cell that was long-pressed before the
        // request.
        assertSetAsChooser(2, "wallpaper.jpg");
    }

    @Test
    public void shareOffersThePhotoThroughTheAssetProvider() throws Exception {
        // No permission is granted in this test, so sharing must work without storage access.
        select(longPress(1), R.string.photo_context_menu_share);
        Intent send = chosen(shadow.getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
        assertArrayEquals(asset(activity, "Gallery67332/gallery_0/photo_1.jpg"), read(activity.getContentResolver().openInputStream(stream)));
    }

    /** The system's wallpaper service, which Robolectric's shadow cannot load on SDK 35. */
    @Implements(WallpaperManager.class)
    public static class WallpaperService {
        @Implementation
        protected int setStream(InputStream stream, Rect visibleCropHint, boolean allowBackup, int which) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            return which;
        }
    }

    @Test
    @Config(shadows = WallpaperService.class)
    public void toastsOnceForAWallpaperChangeItStarted() {
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        // A change the screen did not start must stay silent, so no toast appears.
        activity.sendBroadcast(changed);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // no app takes the set-as chooser, so the screen sets the wallpaper itself
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // With checkActivities(true), startActivity throws ActivityNotFoundException for intents
        // that nothing resolves; that is how the chooser path fails here.
        shadowOf(activity.getApplication()).checkActivities(true);
        select(longPress(0), R.string.photo_context_menu_wallpaper);
        // Broadcasts are delivered on the next idle, so this one and any sent by the shadow's
        // setStream arrive together, and exactly one toast must result.
        activity.sendBroadcast(changed);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
