/*
 * Tests the website screen's WebView behaviour under Robolectric. setUp builds the activity and
 * keeps its WebView, the WebView's shadow and its WebViewClient. follow requires the client to
 * consume a URL and returns whatever activity that started. The shadow does not really load pages,
 * so the tests push history entries and call the client's callbacks by hand to act out navigation.
 * The tests cover the start page, intents and toasts for each link kind, recovery from load
 * errors, the refresh spinner, the back key, downloads and geolocation prompts.
 */
package com.mivorio.dev518376.app501057;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class Website646746Test {

    private Website646746 activity;
    private WebView webView;
    private ShadowWebView web;
    private WebViewClient client;

    @Before
    public void setUp() {
        // setupActivity drives the activity through create, start and resume, so the start page
        // has already been requested when each test begins.
        activity = Robolectric.setupActivity(Website646746.class);
        webView = activity.webView;
        web = shadowOf(webView);
        client = web.getWebViewClient();
    }

    private Intent follow(String url) {
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
        // Null when the link started nothing, which the toast test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loadsTheStartPageOrTheGivenBundledPage() {
        assertEquals("file:///android_asset/Website646746/index.html", web.getLastLoadedUrl());
        // The extra's value is joined onto the bundled site's folder with its fragment kept, as
        // the expected URL shows.
        Intent intent = new Intent().putExtra("com.mivorio.dev518376.app501057.NAVIGATION_PAGE", "/index.html#links");
        Website646746 other = Robolectric.buildActivity(Website646746.class, intent).setup().get();
        assertEquals("file:///android_asset/Website646746/index.html#links", shadowOf(other.webView).getLastLoadedUrl());
    }

    @Test
    public void linksAreHandedToTheAppForTheirKind() {
        // Percent escapes in tel: links are decoded: %2B becomes + and %20 a space.
        Intent dial = follow("tel:%2B1%20555");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+1 555", dial.getDataString());
        assertEquals(Intent.ACTION_SENDTO, follow("sms:555").getAction());
        assertEquals(Intent.ACTION_SENDTO, follow("smsto:555").getAction());
        // Pairs of link and expected intent data. mailto is decoded but vnd.youtube keeps its %20,
        // so decoding differs between schemes.
        String[][] views = {{"mailto:a%40example.com", "mailto:a@example.com"}, {"geo:0,0?q=park", "geo:0,0?q=park"},
                {"market://details?id=x", "market://details?id=x"}, {"vnd.youtube:a%20b", "vnd.youtube:a%20b"}};
        for (String[] link : views) {
            Intent view = follow(link[0]);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(link[1], view.getDataString());
        }
        assertEquals(Gallery67332.class.getName(), follow("mivorio://Gallery67332").getComponent().getClassName());

        // Ordinary web links are not overridden; the WebView loads them itself and nothing is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aToastNamesTheMissingKindOfApp() {
        // With this set, Robolectric's startActivity throws when no activity resolves the intent,
        // which is the case where the screen must show a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Each link paired with its expected message; sms and vnd.youtube share the generic
        // message for URLs.
        Object[][] links = {{"tel:555", R.string.dialer_not_available}, {"sms:555", R.string.no_app_found_to_open_url},
                {"mailto:a@example.com", R.string.no_email_clients_configured}, {"geo:0,0", R.string.no_app_found_to_open_map_location},
                {"market://details?id=x", R.string.no_app_found_to_open_market_link}, {"vnd.youtube:a", R.string.no_app_found_to_open_url}};
        for (Object[] link : links) {
            // follow still requires the link to be consumed, so a missing app must not fall back
            // to loading the link in the WebView.
            assertNull(follow((String) link[0]));
            assertEquals(activity.getString((Integer) link[1]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aLoadErrorOfThePageBlanksItAndRetryLoadsItAgain() {
        // The start page goes into history by hand because the shadow does not record loads there;
        // the back press at the end needs this entry.
        web.pushEntryToHistory(web.getLastLoadedUrl());
        client.onPageStarted(webView, "https://example.com/a", null);
        // The error is for a URL other than the page that started, such as an image, so the page
        // must stay loaded.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "failed", "https://example.com/a.png");
        assertEquals("file:///android_asset/Website646746/index.html", web.getLastLoadedUrl());

        // An error for the started page itself replaces it with about:blank.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "failed", "https://example.com/a");
        assertEquals("about:blank", web.getLastLoadedUrl());
        // The blank page's load is acted out in full before the retry dialog's positive button is
        // pressed.
        web.pushEntryToHistory("about:blank");
        client.onPageStarted(webView, "about:blank", null);
        client.onPageFinished(webView, "about:blank");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs anything the click posted to the main thread before the reloaded URL is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/a", web.getLastLoadedUrl());
        web.pushEntryToHistory("https://example.com/a");

        // Back steps over the blank page to the page before the error
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("file:///android_asset/Website646746/index.html", webView.getOriginalUrl());
    }

    @Test
    public void refreshSpinsWhileAPageLoadsAndLoadsTheLastRealPage() {
        // The refresh item is found in the toolbar's own menu.
        MenuItem refresh = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.refresh);
        client.onPageStarted(webView, "https://example.com/b", null);
        // While a page loads, the refresh item's action view is expanded to show the spinner.
        assertTrue(refresh.isActionViewExpanded());
        client.onPageStarted(webView, "about:blank", null);
        client.onPageFinished(webView, "about:blank");
        assertFalse(refresh.isActionViewExpanded());

        activity.onOptionsItemSelected(refresh);
        assertEquals("https://example.com/b", web.getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInTheWebViewBeforeLeaving() {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // While the WebView can go back, a full back press, down then up, goes back once in the
        // page history and keeps the activity open.
        web.setCanGoBack(true);
        activity.dispatchKeyEvent(down);
        activity.dispatchKeyEvent(up);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        web.setCanGoBack(false);
        activity.dispatchKeyEvent(down);
        activity.dispatchKeyEvent(up);
        // The count stays at one: with no history left, back finishes the activity instead.
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterTheRenderProcessIsGoneLeaves() {
        // Returning true tells the WebView the app handled the loss of its renderer; afterwards
        // back is expected to finish the activity.
        assertTrue(client.onRenderProcessGone(webView, null));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDownloadGoesToAnAppForItsTypeOrOpensAsALink() {
        String url = "https://example.com/file.pdf";
        // The arguments are URL, user agent, content disposition, MIME type and length. The first
        // attempt asks for a viewer of that MIME type with the URL as data.
        web.getDownloadListener().onDownloadStart(url, "agent", "", "application/pdf", 10);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals(url, viewer.getDataString());

        // only a browser is installed
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, links);
        web.getDownloadListener().onDownloadStart(url, "agent", "", "application/pdf", 10);
        Intent link = shadowOf(activity).getNextStartedActivity();
        // The fallback intent carries no type, so it resolves as an ordinary link.
        assertNull(link.getType());
        assertEquals(url, link.getDataString());
    }

    @Test
    public void aGeolocationPromptIsDeniedWhileGeolocationIsOff() {
        // Boxed and nullable, so a callback that was never invoked (null) can be told apart from a
        // denial (false).
        Boolean[] allowed = {null};
        // The lambda implements GeolocationPermissions.Callback.invoke, whose arguments are
        // origin, allow and retain.
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                (origin, allow, retain) -> allowed[0] = allow);
        assertEquals(Boolean.FALSE, allowed[0]);
    }
}
