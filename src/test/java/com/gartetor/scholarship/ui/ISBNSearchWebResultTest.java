/*
 * Tests the ISBNSearchWebResult screen and its WebClient by calling the WebViewClient and
 * WebChromeClient that Robolectric's shadow records on the screen's WebView, so no page is really
 * loaded. setUp starts the screen with a gcUrl extra and keeps the client, the view and both view
 * clients; tearDown resets the static display mode and debug flag, since the tests change them and
 * statics outlive a test. listen swaps in a proxy listener that records every call in heard. The
 * tests cover night-mode URLs, the error and reload view, page titles, JavaScript events, dialogs,
 * SSL errors, the file chooser with its permissions, fullscreen video and going back through
 * history.
 */
package com.gartetor.scholarship.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gartetor.AppBuildConfig;
import com.gartetor.AppConfig;
import com.gartetor.R;
import com.gartetor.ui.WebClient;
import com.gartetor.ui.WebClientListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The web page host and its WebClient, through the clients the WebClient sets on the host's WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class ISBNSearchWebResultTest
{
    private ISBNSearchWebResult host;
    private WebClient client;
    private WebView webView;
    private WebViewClient viewClient;
    private WebChromeClient chromeClient;
    /** The listener calls, as "name[arguments]". */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp()
    {
        // This URL is what the screen loads on start; the night-mode test checks it first.
        Intent intent = new Intent().putExtra("gcUrl", "http://127.0.0.1/result");
        host = Robolectric.buildActivity(ISBNSearchWebResult.class, intent).setup().get();
        // The WebClient is read straight from the screen's field.
        client = host.webClient;
        webView = host.findViewById(R.id.webView);
        // The shadow returns the clients that were set on this WebView, so calling them runs the
        // screen's own handlers.
        viewClient = shadowOf(webView).getWebViewClient();
        chromeClient = shadowOf(webView).getWebChromeClient();
    }

    @After
    public void tearDown()
    {
        // Static flags are reset so one test's night mode or debug output does not leak into the
        // next.
        AppConfig.displayMode = 0;
        AppBuildConfig.debug = false;
    }

    private void listen()
    {
        // A dynamic proxy implements every WebClientListener method without a hand-written stub,
        // logging each call as its name plus its argument array.
        client.setListener((WebClientListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebClientListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + Arrays.toString(args));
                    // A primitive boolean result cannot be null, because unboxing null would
                    // throw, so boolean methods answer false and all others answer null.
                    return method.getReturnType() == boolean.class ? false : null;
                }));
    }

    private static void idle()
    {
        // Dialog button clicks go through the main looper, so queued work has to run before their
        // effects can be checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nightModeAddsItsParameterOnceAndKeepsTheHeaders()
    {
        assertEquals("http://127.0.0.1/result", shadowOf(webView).getLastLoadedUrl());
        // Night mode 1 adds the mode parameter with "&" because the URL already has a query, and
        // the extra headers are passed on unchanged.
        AppConfig.displayMode = 1;
        client.loadUrlWithHeaders("http://127.0.0.1/a?b=1", "A", Map.of("X-Test", "1"));
        assertEquals("http://127.0.0.1/a?b=1&m_o_d_e=nightmode", shadowOf(webView).getLastLoadedUrl());
        assertEquals(Map.of("X-Test", "1"), shadowOf(webView).getLastAdditionalHttpHeaders());
        // A URL that already carries the parameter is loaded as it is, not given a second one.
        client.loadUrl("http://127.0.0.1/a?m_o_d_e=nightmode");
        assertEquals("http://127.0.0.1/a?m_o_d_e=nightmode", shadowOf(webView).getLastLoadedUrl());

        listen();
        // An empty URL is not loaded; the listener instead gets onReceivedError with code -2, the
        // text "url is empty" and an empty failing URL.
        client.loadUrl("");
        assertEquals(List.of("onReceivedError[" + webView + ", -2, url is empty, ]"), heard);
    }

    @Test
    public void errorsShowTheReloadViewWhichReloads()
    {
        View loading = host.findViewById(R.id.pbWebClientWait);
        View reload = host.findViewById(R.id.reload);
        TextView message = host.findViewById(R.id.reload_tv_message);
        // Starting a page shows the spinner with the loading text, and finishing the page hides
        // it.
        viewClient.onPageStarted(webView, "http://127.0.0.1/a", null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(host.getString(R.string.loading_data_please_wait),
                ((TextView) host.findViewById(R.id.tvLoading)).getText().toString());
        viewClient.onPageFinished(webView, "http://127.0.0.1/a");
        assertEquals(View.GONE, loading.getVisibility());

        listen();
        // An error shows the reload view but keeps the detail message hidden while debug is off,
        // and it is passed on to the listener with its arguments.
        viewClient.onReceivedError(webView, -6, "refused", "http://127.0.0.1/a");
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertEquals(View.GONE, message.getVisibility());
        assertEquals(List.of("onReceivedError[" + webView + ", -6, refused, http://127.0.0.1/a]"), heard);
        // Clicking the reload view reloads the WebView once.
        reload.performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // With debug on, the same error writes its code, description and URL into the message, one
        // per line.
        AppBuildConfig.debug = true;
        viewClient.onReceivedError(webView, -6, "refused", "http://127.0.0.1/a");
        assertEquals("errorCode=-6,\ndescription=refused,\nfailingUrl=http://127.0.0.1/a", message.getText().toString());
    }

    @Test
    public void aPageTitleReachesTheHostUnlessTheTitleIsCustom()
    {
        TextView title = host.findViewById(R.id.title);
        chromeClient.onReceivedTitle(webView, "Results");
        assertEquals("Results", title.getText().toString());
        // After a load with its own title "Own", a title sent by the page no longer replaces the
        // text shown.
        client.loadUrlWithHeaders("http://127.0.0.1/b", "Own", null);
        chromeClient.onReceivedTitle(webView, "Other");
        assertEquals("Results", title.getText().toString());
    }

    @Test
    public void eventsArePushedToThePage()
    {
        client.notifyRefresh();
        // Events are sent by loading a javascript: URL that calls jsBridge.trigger with the event
        // name; the data is added verbatim as a second argument.
        assertEquals("javascript:jsBridge.trigger('CLIENT_REFRESH_EVENT')", shadowOf(webView).getLastLoadedUrl());
        client.triggerEventWithData("CLIENT_TRIGGER_EVENT", "{\"eventCode\":1}");
        assertEquals("javascript:jsBridge.trigger('CLIENT_TRIGGER_EVENT', {\"eventCode\":1})", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void confirmNoCancelsAndGeolocationOkGrants()
    {
        // A JsResult with no receiver is enough here; its shadow records whether it was cancelled.
        JsResult result = new JsResult(null);
        // Returning true tells the WebView that the client shows its own confirm dialog.
        assertTrue(chromeClient.onJsConfirm(webView, "http://127.0.0.1/a", "Sure?", result));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(shadowOf(result).wasCancelled());

        List<String> granted = new ArrayList<>();
        chromeClient.onGeolocationPermissionsShowPrompt("http://127.0.0.1",
                (origin, allow, retain) -> granted.add(origin + " " + allow + " " + retain));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("http://127.0.0.1 true false"), granted);
    }

    @Test
    public void sslErrorWithNoListenerCancelsAndMixedContentIsRefused()
    {
        // The WebView settings refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        AppBuildConfig.debug = true;
        // With no listener the screen handles the SSL error itself; debug is on so the message
        // view shows the error code.
        client.setListener(null);
        List<String> answers = new ArrayList<>();
        // The handler only records which answer it was given.
        SslErrorHandler handler = new SslErrorHandler()
        {
            @Override
            public void proceed()
            {
                answers.add("proceed");
            }

            @Override
            public void cancel()
            {
                answers.add("cancel");
            }
        };
        SslError error = new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, "https://127.0.0.1");
        viewClient.onReceivedSslError(webView, handler, error);
        // SSL_UNTRUSTED is the primary error, shown as its code.
        assertEquals("sslError=3", ((TextView) host.findViewById(R.id.reload_tv_message)).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Even the positive button cancels the request, and no reload follows.
        assertEquals(List.of("cancel"), answers);
        assertEquals(0, shadowOf(webView).getReloadInvocations());

        viewClient.onReceivedSslError(webView, handler, error);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button also cancels, so both buttons end in cancel.
        assertEquals(List.of("cancel", "cancel"), answers);
    }

    /**
     * The chooser params ask to open one file with a single accept type and no capture; every
     * array the client delivers is collected in picked.
     */
    private List<Uri[]> chooseFile(String acceptType)
    {
        List<Uri[]> picked = new ArrayList<>();
        chromeClient.onShowFileChooser(webView, picked::add, new WebChromeClient.FileChooserParams()
        {
            public int getMode()
            {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes()
            {
                return new String[] {acceptType};
            }

            public boolean isCaptureEnabled()
            {
                return false;
            }

            public CharSequence getTitle()
            {
                return null;
            }

            public String getFilenameHint()
            {
                return null;
            }

            public Intent createIntent()
            {
                return null;
            }
        });
        return picked;
    }

    @Test
    public void refusedCameraShowsTheCameraText()
    {
        // In image accept mode the chooser first asks for the camera and storage permissions.
        client.setAcceptMode(WebClient.imageAcceptType);
        List<Uri[]> picked = chooseFile("");
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
        // Camera is denied while storage is granted, so the camera text is shown as a toast and
        // the page gets an empty array.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(host.getString(R.string.public_permission_camera), ShadowToast.getTextOfLatestToast());
        assertEquals(1, picked.size());
        assertEquals(0, picked.get(0).length);
        // The upload callback is cleared, so a later chooser is not turned away.
        assertNull(client.getUploadCallback());
    }

    // The only test that makes a camera file's content URI: FileProvider keeps an authority's roots
    // for the whole run, while each test has its own external storage.
    @Test
    public void grantedPermissionsStartTheImageChooser()
    {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        client.setAcceptMode(WebClient.imageAcceptType);
        chooseFile("");
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // In this mode the chooser starts with request code 12.
        assertEquals(12, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        // The camera intent is the chooser's first initial intent, and its output is a content URI
        // from the app's FileProvider authority.
        Intent camera = (Intent) started.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("com.gartetor.appFileProvider", output.getAuthority());
        // Querying that URI through FileProvider gives a display name equal to the file name in
        // its last path segment.
        try (Cursor cursor = host.getContentResolver().query(output, null, null, null, null))
        {
            assertTrue(cursor.moveToFirst());
            assertEquals(output.getLastPathSegment(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }

    @Test
    public void thePickedFileReachesThePageOnce()
    {
        List<Uri[]> picked = chooseFile("");
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(12, started.requestCode);
        // While the first chooser is still waiting, a second one gets an empty array at once and
        // does not replace the first callback.
        List<Uri[]> second = chooseFile("");
        assertEquals(1, second.size());
        assertEquals(0, second.get(0).length);
        Uri file = Uri.parse("content://files/1");
        // The result is delivered for the intent that started the chooser; the picked URI reaches
        // the first callback once and the callback is cleared.
        shadowOf(host).receiveResult(started.intent, android.app.Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(1, picked.size());
        assertEquals(List.of(file), Arrays.asList(picked.get(0)));
        assertNull(client.getUploadCallback());
    }

    @Test
    public void fullscreenVideoIsUndoneOnHide()
    {
        View title = host.findViewById(R.id.title);
        int orientation = host.getRequestedOrientation();
        View video = new View(host);
        List<String> hidden = new ArrayList<>();
        // Showing the custom view forces landscape, hides the title, changes the system UI flags
        // and attaches the video view.
        chromeClient.onShowCustomView(video, () -> hidden.add("hidden"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(3846, host.getWindow().getDecorView().getSystemUiVisibility());
        assertTrue(video.getParent() != null);

        // Hiding it restores the saved orientation and the title, detaches the video and calls the
        // view's hide callback once.
        chromeClient.onHideCustomView();
        assertEquals(orientation, host.getRequestedOrientation());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertNull(video.getParent());
        assertEquals(List.of("hidden"), hidden);
    }

    @Test
    public void goBackToFirstGoesBackTheWholeHistory()
    {
        listen();
        for (String page : new String[] {"a", "b", "c"})
        {
            // Three entries leave the current index at 2.
            shadowOf(webView).pushEntryToHistory("http://127.0.0.1/" + page);
        }
        // Going back to the first page steps back by the current index, so the listener hears -2,
        // the index ends at 0 and no further back step is possible.
        client.goBackToFirst();
        assertEquals(0, webView.copyBackForwardList().getCurrentIndex());
        assertEquals(List.of("onGoBackOrForward[-2]"), heard);
        assertFalse(client.canGoBack());
    }
}
