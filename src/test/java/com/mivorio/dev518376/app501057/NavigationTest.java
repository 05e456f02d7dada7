package com.mivorio.dev518376.app501057;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private static boolean showsUp(MivorioActivity activity) {
        // Display options pack several flags into one int, so the home-as-up flag is isolated with
        // a bitmask.
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void upLeadsFromTheOtherScreensToTheGrid() {
        // Each screen is set up fresh, so the next started activity read below can only be the one
        // its own Up press started.
        for (Class<? extends MivorioActivity> screen : java.util.List.of(Gallery67332_Content.class, Website646746.class)) {
            MivorioActivity activity = Robolectric.setupActivity(screen);
            assertTrue(showsUp(activity));
            assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            Intent up = shadowOf(activity).getNextStartedActivity();
            assertEquals(Gallery67332.class.getName(), up.getComponent().getClassName());
            // CLEAR_TOP makes Android finish the activities above an existing Gallery67332 instead
            // of stacking a second grid.
            assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(activity.isFinishing());
        }
        Gallery67332 grid = Robolectric.setupActivity(Gallery67332.class);
        assertFalse(showsUp(grid));
        // The grid returns false for home, leaving the item to default handling, and starts
        // nothing.
        assertFalse(grid.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void appLinksStartTheScreenTheyName() {
        Website646746 website = Robolectric.setupActivity(Website646746.class);
        WebView webView = website.webView;
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mivorio://Gallery67332"));
        assertEquals(Gallery67332.class.getName(), shadowOf(website).getNextStartedActivity().getComponent().getClassName());

        // For an unknown name, launch reports failure. The client still consumes the URL, so the
        // WebView does not try to load it. Nothing starts, and the toast quotes the URL.
        assertFalse(ActivityLauncher.launch(website, Uri.parse("mivorio://NoSuchScreen")));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mivorio://NoSuchScreen"));
        assertNull(shadowOf(website).getNextStartedActivity());
        assertEquals("Could not open mivorio://NoSuchScreen", ShadowToast.getTextOfLatestToast());
    }
}
