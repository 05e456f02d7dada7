/*
 * Robolectric tests of the Gallery67332_Content photo viewer, opened at position 2 through the
 * index_position extra. The tests read each page's views through the activity's pager and its
 * adapter's fragment references, and toggle captions through the options handler. They drive
 * sharing and wallpaper export through the toolbar menu and the photo's context menu. The
 * ActivityController is kept so that one test can recreate the activity.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class Gallery67332_ContentTest {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ActivityController<Gallery67332_Content> controller;
    private Gallery67332_Content activity;

    @Before
    public void setUp() {
        // The fake MediaStore is registered before setup, since the wallpaper export inserts into
        // it.
        Robolectric.setupContentProvider(TestSupport.LegacyMediaStore.class, MediaStore.AUTHORITY);
        Intent intent = new Intent().putExtra("index_position", 2);
        // setup runs create, start and resume, so the menu and the pager exist for every test.
        controller = Robolectric.buildActivity(Gallery67332_Content.class, intent).setup();
        activity = controller.get();
    }

    private View page(int position) {
        // A page can only be read once the adapter has built it. By default ViewPager keeps one
        // page on either side of the current one, so from position 2 the pages 1 to 3 exist.
        return ((PhotoViewerFragment) activity.pagerAdapter.fragmentRefs.get(position).get()).getView();
    }

    private Menu optionsMenu() {
        // The toolbar serves as the action bar, so its menu holds the options items.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private void toggleCaptions() {
        // Calls the options handler directly with a fake item, because the captions item is not in
        // the toolbar menu.
        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.captions));
    }

    private void assertSetAsChooserFor(int position) throws Exception {
        Intent setAs = chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // Deleting the export lets a second check in the same test expect this name again, rather
        // than the numbered name that a repeat export gets.
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Happy Birthday Images/wallpaper.jpg");
        assertArrayEquals(asset(activity, "Gallery67332/gallery_0/photo_" + position + ".jpg"), read(new FileInputStream(exported)));
        assertTrue(exported.delete());
    }

    @Test
    public void opensAtTheGivenPhotoWithItsCaptionOnlyWhileCaptionsAreOn() throws InterruptedException {
        // Four photos, matching the four grid cells of the gallery screen.
        assertEquals(4, activity.pagerAdapter.getCount());
        assertEquals(2, activity.photoPager.getCurrentItem());
        View page = page(2);
        ImageView photo = page.findViewById(R.id.photo);
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        // 320 px is the full photo, not the 96 px grid thumbnail.
        assertEquals(320, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        assertEquals("Green", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A green circle", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.caption_panel).getVisibility());

        // One toggle shows captions on the current page and on neighbours already built, such as
        // page 1.
        toggleCaptions();
        assertEquals(View.VISIBLE, page.findViewById(R.id.caption_panel).getVisibility());
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.caption_panel).getVisibility());

        // Marks a view as active so the test can see the page change clear it.
        activity.photoPager.activeView = photo;
        activity.photoPager.setCurrentItem(3);
        assertEquals(3, activity.photoPager.getCurrentItem());
        assertNull(activity.photoPager.activeView);
        assertEquals("Yellow", ((TextView) page(3).findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, page(3).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void optionsMenuOffersWallpaperAndShareWithoutCaptions() {
        Menu menu = optionsMenu();
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));
        assertNull(menu.findItem(R.id.captions));
    }

    @Test
    public void shareCopiesThePhotoAndOffersItThroughTheFileProvider() throws Exception {
        optionsMenu().performIdentifierAction(R.id.share, 0);
        Intent send = chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is served under the app's own authority, the package name plus .provider.
        assertEquals("com.mivorio.dev518376.app501057.provider", stream.getAuthority());
        assertArrayEquals(asset(activity, "Gallery67332/gallery_0/photo_2.jpg"), read(activity.getContentResolver().openInputStream(stream)));
        // Exactly one file is left in the private files folder: the copy that was shared.
        assertEquals(1, activity.getFilesDir().list().length);
    }

    @Test
    public void aShareWhoseCopyFailsStartsNothing() throws Exception {
        File files = activity.getFilesDir();
        // a plain file where the private folder was takes no copy
        assertTrue(files.delete() && files.createNewFile());
        optionsMenu().performIdentifierAction(R.id.share, 0);
        // A failed copy must not start a share chooser for a stream with no file behind it.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperFromMenuAndLongPressFollowsThePermissionFlow() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        optionsMenu().performIdentifierAction(R.id.set_as_wallpaper, 0);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // On Robolectric the permission request is itself a started activity, so it is taken off
        // the queue here.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        activity.onRequestPermissionsResult(request.requestCode, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        // A denial starts nothing, and the later grant still completes the export for the current
        // page, 2.
        assertNull(shadow.getNextStartedActivity());
        activity.onRequestPermissionsResult(request.requestCode, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertSetAsChooserFor(2);

        // With storage granted in advance, the long-press path exports straight away with no
        // second request.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        Menu menu = contextMenu(page(2).findViewById(R.id.photo));
        activity.onContextItemSelected(itemTitled(menu, activity.getString(R.string.photo_context_menu_wallpaper)));
        assertSetAsChooserFor(2);
    }

    @Test
    public void captionStateSurvivesRecreation() {
        toggleCaptions();
        // Recreation saves and restores the activity, and the caption choice must come back
        // through that saved state.
        controller.recreate();
        activity = controller.get();
        // a page made after recreation takes the restored state
        activity.photoPager.setCurrentItem(0);
        // Page 0 lies outside the pages kept around position 2, so it is built fresh here.
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.caption_panel).getVisibility());
    }
}
