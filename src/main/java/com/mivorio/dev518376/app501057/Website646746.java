/*
 * An activity that hosts one WebView, loads a page chosen at startup and decides for each link
 * whether the view loads it or another app opens it. onCreate configures the view and installs
 * AppWebViewClient. That client tracks the current page URL, starts and stops the toolbar refresh
 * animation, turns load failures into a retry dialog, and in handleUrl sends tel, sms, mailto,
 * geo, market, YouTube and UriUtils app links to intents. AppChromeClient grants geolocation only
 * after the runtime location permissions are granted, parking the callback in fields that
 * onRequestPermissionsResult completes. The lifecycle methods pause and resume the view and cookie
 * syncing, and maintain the resumed flag the error dialog checks.
 */
package com.mivorio.dev518376.app501057;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website646746 extends MivorioActivity {

    // The web view for our app
    WebView webView;

    /**
     * Set when the options menu is inflated and null before then, so every use checks it; it is
     * expanded as an action view while a page loads and collapsed when loading finishes.
     */
    MenuItem refreshItem;

    // Last loaded URL
    private String pageUrl;

    /**
     * True between onResume and onPause; the retry dialog is only shown while this holds and the
     * activity is not finishing, so no dialog is attached to a paused window.
     */
    private boolean resumed;

    /**
     * -1 means not yet loaded; onCreate fills it from AppConfig only while it still holds -1.
     */
    int sessionId = -1;

    private int pendingId = -1;

    // Open links outside the app instead of in the web view
    private boolean externalLinks = false;

    /**
     * Set when a page starts and cleared when it finishes; onCreateOptionsMenu reads it so a menu
     * built mid-load still shows the refresh animation.
     */
    private boolean loading = false;

    /**
     * Both flags are private and never reassigned here. With geolocation off, onCreate leaves the
     * WebView geolocation setting alone and every prompt is denied at once. With zoom on, built-in
     * zoom, overview mode and wide viewport are all enabled.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;

    /**
     * Callback and origin parked while a permission request or rationale dialog is pending;
     * onRequestPermissionsResult answers the callback and clears both.
     */
    private GeolocationPermissions.Callback pendingLocationCallback = null;
    private String pendingLocationOrigin = null;

    /**
     * Looks up a public no-argument WebView method by name through reflection and calls it. Lookup
     * and call failures are swallowed, and nothing happens while webView is null, such as after
     * the render process is gone.
     */
    private void invokeWebViewMethod(final String name) {
        if(webView != null) {
            Method method;
            try {
                method = WebView.class.getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                // Don't worry if this fails
            }
        }
    }
    /**
     * Expanding the refresh item's action view is how loading is shown; onPageFinished collapses
     * it again.
     */
    protected final void startRefreshAnimation() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }
    final class AppWebViewClient extends WebViewClient
    {
        /**
         * The last URL this client allowed or handed off, starting empty; when the view is sent to
         * about:blank, handleUrl replays it.
         */
        String lastUrl = "";

        public AppWebViewClient() {
        }

        /**
         * Acts only when the failure is for the current page, so failures for other URLs leave the
         * page alone. The page is then replaced by about:blank, which onPageStarted does not
         * record, so pageUrl keeps the failed URL for Retry and for the refresh item.
         */
        private void showRetryDialog(final WebView view, final String failingUrl) {
            if(pageUrl != null && pageUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                if (resumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(Website646746.this);

                    alertDialog.setTitle("No Internet connection");
                    alertDialog.setMessage("Please check your connection and try again.");
                    alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (pageUrl != null) {
                                view.loadUrl(pageUrl);
                            }
                        }
                    });
                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.create().show();
                }
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loading = false;
            if(refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            // Flushes cookies to storage after each page, so they persist between sessions.
            CookieSyncManager.getInstance().sync();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The blank page used after errors is not recorded, so pageUrl keeps pointing at the
            // real page.
            if(!url.equals("about:blank")) {
                pageUrl = url;
            }
            loading = true;
            startRefreshAnimation();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // Older callback form that passes the failing URL directly.
            showRetryDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
            // Newer callback form; the request URL is compared with pageUrl in the same way.
            showRetryDialog(view, request.getUrl().toString());
        }

        @TargetApi(Build.VERSION_CODES.O)
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // the render process gone, remove webview
            if(webView != null) {
                webView.destroy();
                webView = null;
            }
            // Returning true tells the system the crash was handled so the app keeps running.
            // Because webView is now null, onKeyDown, the refresh item, pause and resume, and
            // state saving all check it before use.
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        @Override
        @Deprecated
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed and recorded so the view does not try to load it.
            if(url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            Uri uri = Uri.parse(url);
            return handleUrl(view, uri);
        }

        /**
         * Starts the intent ActivityLauncher builds for this scheme; if starting it throws, a
         * toast is shown and false is returned, but lastUrl has already been updated.
         */
        private boolean openExternalApp(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent intent = ActivityLauncher.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch(Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        /**
         * Like openExternalApp but with a plain intent; an errorMessageId of 0 suppresses the
         * toast on failure.
         */
        private boolean launchIntent(String action, Uri uri, int errorMessageId) {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch(Exception e) {
                if(errorMessageId != 0) {
                    Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }

        /**
         * Checks the cases below in order. Returning true means the view will not load the URL,
         * and false lets the WebView load it itself. Every intent branch returns true even when no
         * app could open the link.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();

            if (UriUtils.isAppLink(uri)) {
                if (!ActivityLauncher.launch(Website646746.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            }

            if("tel".equals(scheme)) {
                // The dial intent receives a normalized and converted URI, so the view never loads
                // tel links itself.
                launchIntent(Intent.ACTION_DIAL, UriConverter.convert(UriUtils.normalize(uri), 5432), R.string.dialer_not_available);
                return true;
            }

            // externalLinks is always false here, so sms and smsto links always go to an external
            // app.
            if (!externalLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                openExternalApp(UriConverter.convert(uri, 5432), scheme);
                return true;
            }

            if("mailto".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriConverter.convert(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }

            if("geo".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriConverter.convert(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }

            if("market".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriConverter.convert(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }

            if("vnd.youtube".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriConverter.convert(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }

            if(externalLinks) {
                Uri target = null;
                String targetString = null;
                try {
                    if(UriUtils.isInternal(uri)) {
                        lastUrl = url;
                        return false;
                    }

                    target = UriConverter.toExternalUri(uri);
                    targetString = target.toString();
                    try {
                        ActivityLauncher.openUrl(view.getContext(), targetString);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = targetString;
                    return true;
                } catch(Exception e) {
                    Context ctx = getApplicationContext();
                    if(UriUtils.isInternal(uri)) {
                        Toast.makeText(ctx, getString(R.string.failed_to_open_url, UriUtils.formatDisplayString(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                    } else if(target != null) {
                        Toast.makeText(ctx, getString(R.string.failed_to_open_url, UriUtils.toDisplayString(target)), Toast.LENGTH_SHORT).show();
                        lastUrl = targetString;
                        return true;
                    } else {
                        Toast.makeText(ctx, getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = url;
                    return true;
                }
            }

            // The built-in asset page is left for the view to load.
            if("file:///android_asset/webkit/".equals(url)) {
                return false;
            } else if("about:blank".equalsIgnoreCase(url)) {
                // A navigation to about:blank replays the previous URL. If lastUrl had one of the
                // schemes handled above, or the mivorio scheme, handleUrl runs on it again;
                // otherwise the view reloads lastUrl. For example, after a mailto link, lastUrl
                // holds that converted mailto URI, so the mail intent is started again rather than
                // a blank page being shown.
                Uri previousUri = Uri.parse(lastUrl);
                boolean handledScheme = false;
                if(previousUri != null) {
                    String previousScheme = previousUri.getScheme();
                    if("mivorio".equals(previousScheme) || "tel".equals(previousScheme) || "mailto".equals(previousScheme) || "geo".equals(previousScheme) || "market".equals(previousScheme) || "sms".equals(previousScheme) || "smsto".equals(previousScheme) || "vnd.youtube".equals(previousScheme)) {
                        handledScheme = true;
                    }
                }
                if(handledScheme) {
                    handleUrl(view, previousUri);
                } else {
                    view.loadUrl(lastUrl);
                }
                return true;
            }

            // Ordinary URLs are recorded and loaded by the view itself.
            lastUrl = url;
            return false;
        }
    }

    final class AppChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String spaceName, String url, long quotaSize,
                                            long criticalSize, long databaseSize, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the critical size; for example, a critical size of 5 MB raises the
            // quota to 10 MB.
            quotaUpdater.updateQuota(2 * criticalSize);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if(geolocationEnabled) {
                if(android.support.v4.content.ContextCompat.checkSelfPermission(Website646746.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        android.support.v4.content.ContextCompat.checkSelfPermission(Website646746.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Both location permissions are already held, so the origin is allowed at
                    // once; false means the grant is not remembered for later visits.
                    callback.invoke(origin, true, false);
                } else {
                    // Parked so the answer can be given after the user responds, either in the
                    // dialog below or in onRequestPermissionsResult.
                    pendingLocationCallback = callback;
                    pendingLocationOrigin = origin;
                    // A rationale message is shown first only when the system reports that the
                    // user needs an explanation. OK then asks for the permissions, and Cancel
                    // denies at once.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Website646746.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(Website646746.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String message = getString(R.string.location_permission_request);

                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Request code 1 is the code onRequestPermissionsResult
                                        // checks for before answering the parked callback.
                                        ActivityCompat.requestPermissions(Website646746.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Dismissing the dialog without choosing a button counts as a
                                // denial, so the page never waits for an answer.
                                pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                            }
                        };
                        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(Website646746.this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, onClickListener)
                                .setNegativeButton(android.R.string.cancel, onClickListener);
                        dialog.setOnCancelListener(onCancelListener);
                        dialog.create().show();
                    } else {
                        ActivityCompat.requestPermissions(Website646746.this, locationPermissions, 1);
                    }
                }
            } else {
                // Geolocation is off for this activity, so every request is denied without asking
                // the user.
                callback.invoke(origin, false, false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(sessionId == -1) {
            sessionId = AppConfig.getSessionId(this);
        }

        setToolbarTitle(R.string.Website646746_activity_title);

        // Must run before onPageFinished, onPause and onResume call CookieSyncManager.getInstance.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);

        webView.setWebChromeClient(new AppChromeClient());

        if(geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new AppWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        // Web SQL databases go in the app's own databases directory, built from the package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        // Mixed content and third-party cookie settings exist only from Lollipop on, so older
        // versions skip them.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Keeps pinch zoom while hiding the on-screen zoom buttons.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Tries to open each download with an app that handles its MIME type; if none exists, the
        // URL is passed to ActivityLauncher instead.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch(ActivityNotFoundException e) {
                    ActivityLauncher.openUrl(webView.getContext(), url);
                }
            }
        });

        String startupUrl = "";
        Intent intent = getIntent();
        if(intent != null) {
            // getStringExtra returns null when the extra is missing, and the check below treats
            // null like an empty string.
            startupUrl = intent.getStringExtra("com.mivorio.dev518376.app501057.NAVIGATION_PAGE");
        }

        if(startupUrl != null && !startupUrl.equals("")) {
            String localUrl = "file:///android_asset/Website646746";
            localUrl += startupUrl;
            webView.loadUrl(localUrl);
        } else if(savedInstanceState != null) {
            // With no startup page, a recreated activity restores the history saved in
            // onSaveInstanceState instead of loading the default page.
            webView.restoreState(savedInstanceState);
        } else {
            // A first launch with no startup page loads the URL stored in string resources.
            String url = getString(R.string.Website646746_webview_content);
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.webview_options_menu, menu);
        // Captured for the refresh animation; if a page is already loading, the animation starts
        // right away.
        refreshItem = menu.findItem(R.id.refresh);
        if(loading) {
            startRefreshAnimation();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and only leaves the activity when there is none.
        // The blank page loaded after an error is stepped over, so Back never lands on it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            WebBackForwardList history = webView.copyBackForwardList();
            int index = history.getCurrentIndex() - 1;
            // The loop stops at index 1 and never tests index 0, so the first history entry is
            // used even if it is blank.
            while (index > 0 && "about:blank".equals(history.getItemAtIndex(index).getUrl())) {
                index--;
            }
            // History [A, about:blank, B] with B current at index 2: index drops to 1, which is
            // blank, then to 0, so the view moves by 0 - 2 = -2 and lands on A.
            webView.goBackOrForward(index - history.getCurrentIndex());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.refresh:
                if (webView != null) {
                    // Reloading pageUrl rather than calling reload brings back the failed page
                    // after an error, because the view itself now shows about:blank.
                    if(pageUrl != null) {
                        webView.loadUrl(pageUrl);
                    } else {
                        webView.reload();
                    }
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView through reflection, then stops cookie syncing; clearing resumed stops
        // retry dialogs while in the background.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only answers the request this activity started for a parked geolocation callback; every
        // other request goes to the superclass.
        if(requestCode == 1 && pendingLocationCallback != null && pendingLocationOrigin != null) {
            if(grantResults.length > 0)  {
                boolean grantedPermission = true;
                // Every result must be granted; a single denial denies the origin.
                for(int result : grantResults) {
                    if(result != PackageManager.PERMISSION_GRANTED) {
                        grantedPermission = false;
                        break;
                    }
                }
                pendingLocationCallback.invoke(pendingLocationOrigin, grantedPermission, false);
            } else {
                // An empty result array means the request was interrupted, so the origin is
                // denied.
                pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
            }
            // Clearing both fields lets a later prompt park its own callback.
            pendingLocationCallback = null;
            pendingLocationOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: resumes the WebView, restarts cookie syncing and allows the retry
        // dialog again.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(webView != null) {
            // Saves the page history so onCreate can restore it when no startup page is given.
            webView.saveState(outState);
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
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website646746_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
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
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    private static ReachabilityChecker reachabilityChecker = new ReachabilityChecker();

    /**
     * Both location permissions are requested together, and onRequestPermissionsResult grants
     * geolocation only if every result is granted.
     */
    private static String[] locationPermissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
}
