/*
 * Wraps an activity's WebView in a page host that loads URLs, shows a loading overlay and a reload
 * panel, and forwards page events to an optional WebClientListener. The constructors look up the
 * views, create the two client callbacks and then apply the WebView settings; that order matters
 * because configWebView attaches clients that must already exist. MyWebViewClient drives the
 * loading and reload views and can serve some requests from PptResourceCache. MyWebChromeClient
 * handles fullscreen video, JavaScript dialogs, geolocation prompts and file uploads, which share
 * the pending uploadCallback with the host activity. Outgoing calls reach the page as javascript:
 * URLs built on jsBridge.trigger.
 */
package com.gartetor.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.chaoxing.core.ResourceHelper;
import com.chaoxing.core.util.TextEmptyCheck;
import com.chaoxing.core.widget.DefaultDialog;
import com.chaoxing.library.widget.MessageToast;
import com.chaoxing.util.AppPaths;
import com.chaoxing.webview.ppt.PptResourceCache;
import com.gartetor.AppBuildConfig;
import com.gartetor.AppConfig;
import com.gartetor.R;
import com.gartetor.provider.AppFileProvider;
import com.gartetor.util.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a single WebView plus its surrounding views; every navigation helper checks webView for
 * null because destroyWebView clears it.
 */
public class WebClient {
    /**
     * Appended to the WebView's default user agent inside configWebView, so it only affects
     * instances built after it is set.
     */
    public static String userAgentSuffix = "";
    protected WebView webView;
    protected MyWebViewClient webViewClient;
    protected MyWebChromeClient webChromeClient;
    protected WebClientListener listener;
    protected Activity activity;
    /**
     * Upload mode chosen by the host; when non-empty it takes precedence over the page's accept
     * type in checkPermissions.
     */
    protected String acceptMode = "";
    /**
     * Pending page upload callback: non-null while a pick is in progress, and while set any new
     * chooser request is answered with null at once.
     */
    private ValueCallback<Uri> uploadCallback;
    private String customData;
    /**
     * Set by loadUrlWithOptions; while non-empty, page titles are not passed to
     * listener.onReceivedTitle.
     */
    protected String customTitle;
    protected View loadingView;

    private TextView reloadMessageView;
    private View reloadView;
    protected View titleView;
    private ViewGroup contentLayout;
    private SmartRefreshLayout refreshLayout;


    /**
     * Values for acceptMode, compared with equals in checkPermissions.
     */
    public static final String fileAcceptType = "file";
    public static final String imageAcceptType = "image";
    public static final String imageFileAcceptType = "image_file";
    /**
     * MIME strings compared exactly with the page's first accept type, so "image/png" does not
     * match imageMimeType and falls through to the plain file chooser.
     */
    private final String imageMimeType = "image/*";
    private final String videoMimeType = "video/*";
    private final String audioMimeType = "audio/*";

    private OnReloadListener reloadListener;

    /**
     * Read by initViews; the one-argument constructor never sets it, so it is false there and
     * pull-to-refresh stays disabled.
     */
    private boolean refreshEnabled;

    /**
     * Looks all views up in the activity's own content and uses LOAD_DEFAULT caching; initViews
     * must run first because it assigns webView, which configWebView then configures.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public WebClient(Activity activity) {
        this.activity = activity;
        initViews(activity);
        webViewClient = new MyWebViewClient();
        webChromeClient = new MyWebChromeClient();
        configWebView(webView, WebSettings.LOAD_DEFAULT);
    }

    /**
     * Sets refreshEnabled before initViews because initViews reads it to enable or disable
     * pull-to-refresh; views are looked up inside the given layout instead of the activity.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public WebClient(Activity activity, View layout, boolean refreshEnabled, int cacheMode) {
        this.refreshEnabled = refreshEnabled;
        this.activity = activity;
        initViews(layout);
        webViewClient = new MyWebViewClient();
        webChromeClient = new MyWebChromeClient();
        configWebView(webView, cacheMode);
    }

    public WebClientListener getListener() {
        return listener;
    }

    public void setListener(WebClientListener listener) {
        this.listener = listener;
    }

    public void setAcceptMode(String acceptMode) {
        this.acceptMode = acceptMode;
    }


    /**
     * Finds the content, loading, reload, title and refresh views by resource name and takes
     * webView from inside the refresh layout, so that layout must exist or the lookup throws.
     */
    protected void initViews(Activity activity) {
        contentLayout = (RelativeLayout) activity.findViewById(ResourceHelper
                .getResId(this.activity, "id", "rlContent"));
        loadingView = activity.findViewById(ResourceHelper.getResId(this.activity, "id", "pbWebClientWait"));
        reloadView = activity.findViewById(ResourceHelper.getViewId(this.activity, "reload"));
        reloadMessageView = reloadView.findViewById(R.id.reload_tv_message);
        titleView = activity.findViewById(ResourceHelper.getResId(this.activity, "id", "title"));

        //下拉刷新
        refreshLayout = activity.findViewById(ResourceHelper.getResId(this.activity, "id", "refresh_layout"));
        // With the one-argument constructor refreshEnabled is still false here, so refresh is
        // always switched off on this path.
        if (!refreshEnabled) {
            refreshLayout.setEnableRefresh(false);
        } else {
            refreshLayout.setEnableRefresh(true);

        }
        webView = refreshLayout.findViewById(R.id.webView);
        // Pull-to-refresh on this path does not reload the WebView; it asks the page to refresh
        // itself through the JavaScript bridge and ends the spinner after 100 ms.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout1) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("eventCode", 1);
                    // For eventCode 1 this yields {"eventCode":1}, so the page receives
                    // jsBridge.trigger('CLIENT_TRIGGER_EVENT', {"eventCode":1}).
                    String jsonString = !(obj instanceof JSONObject) ? obj.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) obj);

                    WebClient.this.triggerEventWithData("CLIENT_TRIGGER_EVENT", jsonString);
                    refreshLayout1.finishRefresh(100);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The reload panel starts hidden and a tap on it runs reloadPage, which the host can
        // redirect with setOnReloadListener.
        if (reloadView != null) {
            hideReload();
            reloadView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    reloadPage();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Same lookups as the activity variant but scoped to a given layout, and its pull-to-refresh
     * reloads the WebView directly instead of sending a bridge event.
     */
    protected void initViews(View layout) {
        contentLayout = (RelativeLayout) layout.findViewById(ResourceHelper
                .getResId(activity, "id", "rlContent"));
        loadingView = layout.findViewById(ResourceHelper.getResId(activity, "id", "pbWebClientWait"));
        reloadView = layout.findViewById(ResourceHelper.getViewId(activity, "reload"));
        reloadMessageView = reloadView.findViewById(R.id.reload_tv_message);
        titleView = layout.findViewById(ResourceHelper
                .getResId(activity, "id", "title"));

//下拉刷新
        refreshLayout = layout.findViewById(ResourceHelper.getResId(activity, "id", "refresh_layout"));
        if (!refreshEnabled) {
            refreshLayout.setEnableRefresh(false);
        } else {
            refreshLayout.setEnableRefresh(true);

        }
        webView = refreshLayout.findViewById(R.id.webView);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout1) {
                try {
                    webView.reload();
                    refreshLayout1.finishRefresh(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (reloadView != null) {
            hideReload();
            reloadView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    reloadPage();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }

    /**
     * Enables JavaScript, zoom without on-screen buttons, wide viewport, file access, DOM storage
     * and an app cache and database in the app cache directory, then attaches the view and chrome
     * clients and the download listener.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    protected void configWebView(WebView webView, int cacheMode) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Goes through the field rather than the parameter; both are the same view when called
        // from the constructors.
        this.webView.getSettings().setDisplayZoomControls(false);
        webSettings.setTextZoom(100);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setCacheMode(cacheMode);
        webSettings.setDomStorageEnabled(true);
        // The app cache and web database both live under the context cache directory, so clearing
        // app cache clears them too.
        String cachePath = getWebView().getContext()
                .getCacheDir()
                .getAbsolutePath();
        webSettings.setAppCachePath(cachePath);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabasePath(cachePath);
        webSettings.setDatabaseEnabled(true);
        // Runs on every configWebView call, so calling it twice on one view appends the suffix
        // twice.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + WebClient.userAgentSuffix);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, http resources on https pages are refused.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);//自动播放

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies are accepted from API 21; earlier versions keep the platform
            // default.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setBackgroundColor(Color.WHITE);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);

        // The view client is installed through the instrumentation helper so page loads are
        // monitored; the else branch is only reached for a non-WebView argument.
        MyWebViewClient client = webViewClient;
        if (webView instanceof WebView)
            NBSWebLoadInstrument.setWebViewClient((WebView) webView, client);
        else
            webView.setWebViewClient(client);
        webView.setWebChromeClient(webChromeClient);
        webView.setDownloadListener(new MyWebViewDownLoadListener());


    }

    /**
     * Maps page lifecycle events onto the loading and reload views and lets the listener veto
     * navigation or take over error handling.
     */
    public class MyWebViewClient extends NBSWebViewClient {
        public MyWebViewClient() {
            super();
        }

        /**
         * String variant used before API 21: URLs that PptResourceCache accepts are answered from
         * it, and a null response or any Throwable falls back to the default network load.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (PptResourceCache.canHandle(url)) {
                        WebResourceResponse response = PptResourceCache.getResponse(view.getContext().getApplicationContext(), url);
                        if (response != null) {
                            return response;
                        }
                        return super.shouldInterceptRequest(view, url);
                    } else {
                        return super.shouldInterceptRequest(view, url);
                    }
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            } catch (Throwable e) {
                return super.shouldInterceptRequest(view, url);
            }
        }

        /**
         * Request variant for API 21 and later, with the same cache-then-default rule keyed on the
         * request Uri; the SDK checks keep each variant to its own API range.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri uri = request.getUrl();
                    if (PptResourceCache.canHandle(uri)) {
                        WebResourceResponse response = PptResourceCache.getResponse(view.getContext().getApplicationContext(), uri);
                        if (response != null) {
                            return response;
                        }
                        return super.shouldInterceptRequest(view, request);
                    } else {
                        return super.shouldInterceptRequest(view, request);
                    }
                } else {
                    return super.shouldInterceptRequest(view, request);
                }
            } catch (Throwable e) {
                return super.shouldInterceptRequest(view, request);
            }
        }

        /**
         * Returning true from the listener stops the WebView from loading the URL; otherwise the
         * default handling applies.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (listener != null && listener.onOverridUrlLoading(view, url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Shows the loading overlay, which also hides any reload panel, before telling the
         * listener.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoading();
            if (listener != null)
                listener.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoading();
            if (listener != null)
                listener.onPageFinished(view, url);
        }

        /**
         * The reload panel is shown on every error; its text, visible only in debug builds, reads
         * e.g. "errorCode=-2,\ndescription=...,\nfailingUrl=...". The listener, when present,
         * replaces the default handling.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String errorString = String.format("errorCode=%d,\ndescription=%s,\nfailingUrl=%s", errorCode, description, failingUrl);
            WebClient.this.showReloadMessage(errorString);
            if (listener != null) {
                listener.onReceivedError(view, errorCode, description, failingUrl);
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        /**
         * With a listener, it alone decides whether to proceed or cancel; without one, a
         * non-cancelable dialog is shown whose OK and Cancel buttons both cancel the load.
         */
        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            String errorString = String.format("sslError=%s", error.getPrimaryError());
            WebClient.this.showReloadMessage(errorString);
            if (listener != null) {
                listener.onReceivedSslError(view, handler, error);
            } else {
                // When the activity is embedded in a parent activity the dialog is built on the
                // parent so it has a window to attach to.
                Activity activity = WebClient.this.activity.getParent();
                AlertDialog alertDialog = new AlertDialog.Builder(activity == null ? WebClient.this.activity : activity)
                        .setTitle("SslError Dialog")
                        .setMessage("SSL错误码为：" + error.getPrimaryError() + "\n证书不受信任，已停止加载。")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        })
                        .setCancelable(false)
                        .create();
                alertDialog.show();
                // Registered with the dialog tracker after show so it can be managed along with
                // the app's other dialogs.
                com.chaoxing.core.util.DialogTracker.getInstance().add(alertDialog);
            }
        }

        /**
         * Forwards history updates, including reloads flagged by isReload, to the listener.
         */
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (listener != null)
                listener.onUpdateVisitedHistory(view, url, isReload);
        }
    }

    public MyWebViewClient getWebViewClient() {
        return webViewClient;
    }

    /**
     * Handles fullscreen custom views, JavaScript alert and confirm, geolocation prompts, titles
     * and file upload requests for the page.
     */
    class MyWebChromeClient extends WebChromeClient {

        /**
         * State of the current fullscreen view; the saved orientation and system UI flags are
         * restored when it is hidden.
         */
        private View mCustomView;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;
        private CustomViewCallback mCustomViewCallback;

        public MyWebChromeClient() {

        }

        /**
         * Tells the page the fullscreen view is gone, then restores the title bar, decor
         * background, system UI flags and orientation saved in onShowCustomView; it expects a
         * custom view to be showing.
         */
        @Override
        public void onHideCustomView() {
            this.mCustomViewCallback.onCustomViewHidden();
            WebClient.this.titleView.setVisibility(View.VISIBLE);
            FrameLayout decor = (FrameLayout) WebClient.this.activity.getWindow().getDecorView();
            decor.setBackgroundColor(Color.TRANSPARENT);
            decor.removeView(this.mCustomView);
            this.mCustomView = null;
            WebClient.this.activity.getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            WebClient.this.activity.setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback = null;
        }

        /**
         * A second show request while one view is up only hides the current one. Otherwise the
         * view is added over the whole decor on black, the title is hidden and the screen is
         * forced to landscape.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            this.mOriginalSystemUiVisibility = WebClient.this.activity.getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = WebClient.this.activity.getRequestedOrientation();
            this.mCustomViewCallback = callback;
            WebClient.this.titleView.setVisibility(View.GONE);
            FrameLayout decor = (FrameLayout) WebClient.this.activity.getWindow().getDecorView();
            decor.setBackgroundColor(Color.BLACK);
            decor.addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Fullscreen system UI flags; the value saved just above is put back in
            // onHideCustomView.
            WebClient.this.activity.getWindow().getDecorView().setSystemUiVisibility(3846);
            WebClient.this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Lets the instrumentation library attach its JavaScript monitor as the page
            // progresses.
            NBSWebChromeClient.initJSMonitor(view, newProgress);
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Returns true so the WebView shows no dialog of its own; the JsResult is confirmed only
         * from the OK button, and the dialog is non-cancelable so the page's script is always
         * released through it.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
            Activity activity = WebClient.this.activity.getParent();
            DefaultDialog dialog = new DefaultDialog(activity == null ? WebClient.this.activity : activity);
            dialog.setMessage(message);
            dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
            return true;
        }


        /**
         * Entry point for all upload paths: it records the page callback and routes to the
         * chooser; a request made while one is pending gets null at once.
         */
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {

            // 上一次选择尚未结束时，本次请求回答为空，页面可以再次选择
            if (WebClient.this.uploadCallback != null) {
                filePathCallback.onReceiveValue(null);
                return;
            }
            WebClient.this.uploadCallback = filePathCallback;

            checkPermissions(acceptType);

        }

        /**
         * 进行权限检测
         */
        private void checkPermissions(String acceptType) {
            // Routing rule: both empty opens the plain file picker; a non-empty acceptMode decides
            // alone; otherwise the page's accept type picks camera, video or audio capture, and
            // anything else opens the plain file picker.
            if (StringUtils.isEmpty(acceptType) && StringUtils.isEmpty(acceptMode)) {
                openDefaultChooseFileOptions();
            } else if (!StringUtils.isEmpty(acceptMode)) {
                if (acceptMode.equals(imageAcceptType)) {
                    // request emits one boolean that is true only if every listed permission is
                    // granted; on denial the upload is cancelled so the page can ask again.
                    RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity);
                    rxPermissions.request(
                            android.Manifest.permission.CAMERA
                            , android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            , android.Manifest.permission.CAMERA).subscribe(granted -> {
                        if (granted) {
                            openCameraAndPickPicture();
                        } else {
                            MessageToast.show(activity, activity.getResources().getString(R.string.public_permission_camera));
                            cancelUpload();
                        }
                    });
                } else if (acceptMode.equals(imageFileAcceptType)) {
                    RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity);
                    rxPermissions.request(
                            android.Manifest.permission.CAMERA
                            , android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            , android.Manifest.permission.CAMERA).subscribe(granted -> {
                        if (granted) {
                            openImageFileOpenableIntent();
                        } else {
                            MessageToast.show(activity, activity.getResources().getString(R.string.public_permission_camera));
                            cancelUpload();
                        }
                    });
                } else if (acceptMode.equals(fileAcceptType)) {

                    // Plain file mode needs no runtime permission.
                    chooseFileOpenable();

                } else {
                    RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity);
                    rxPermissions.request(
                            android.Manifest.permission.RECORD_AUDIO
                            , android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            , android.Manifest.permission.CAMERA).subscribe(granted -> {
                        if (granted) {
                            openDefaultOptions();
                        } else {
                            MessageToast.show(activity, activity.getResources().getString(R.string.public_permission_record_audio));
                            cancelUpload();
                        }
                    });
                }

            } else if (StringUtils.isEmpty(acceptMode) && !StringUtils.isEmpty(acceptType)) {
                // requestEach emits one result per permission; with a single permission requested,
                // one result decides.
                if (StringUtils.isEqual(imageMimeType, acceptType)) {
                    RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity);
                    rxPermissions.requestEach("android.permission.CAMERA")
                            .subscribe((permission) -> {
                                if (permission.granted) {
                                    openCamera();
                                } else {
                                    MessageToast.show(activity, activity.getResources().getString(R.string.public_permission_camera));
                                    cancelUpload();
                                }
                            });
                } else if (StringUtils.isEqual(videoMimeType, acceptType)) {
                    RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity);
                    rxPermissions.requestEach("android.permission.CAMERA")
                            .subscribe((permission) -> {
                                if (permission.granted) {
                                    openCameraRecord();
                                } else {
                                    MessageToast.show(activity, activity.getResources().getString(R.string.public_permission_camera));
                                    cancelUpload();
                                }
                            });
                } else if (StringUtils.isEqual(audioMimeType, acceptType)) {
                    RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity);
                    rxPermissions.requestEach("android.permission.RECORD_AUDIO")
                            .subscribe((permission) -> {
                                if (permission.granted) {
                                    openAudioRecord();
                                } else {
                                    MessageToast.show(activity, activity.getResources().getString(R.string.public_permission_record_audio));
                                    cancelUpload();
                                }
                            });
                } else {
                    openDefaultChooseFileOptions();
                }
            }
        }

        /**
         * 权限被拒绝：回答页面的选择为空并清除回调，以便再次选择
         */
        private void cancelUpload() {
            // Safe to dereference here because these paths only run after openFileChooser stored a
            // callback.
            WebClient.this.uploadCallback.onReceiveValue(null);
            WebClient.this.uploadCallback = null;
        }

        /**
         * 打开相机
         */
        public void openCamera() {

            // Target file is named by the current time in milliseconds under
            // AppPaths.baseDir/images/, and its directory is created if missing.
            String imagePaths = AppPaths.baseDir + "images/";

            File f = new File(imagePaths, System.currentTimeMillis() + ".jpg");

            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }

            // The camera app writes through a content Uri from the app file provider whose
            // authority is applicationId + ".appFileProvider".
            Uri uri = AppFileProvider.getUriForFile(activity, AppBuildConfig.applicationId + ".appFileProvider", f);
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra("orientation", 0);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    uri);
            // Every chooser path uses request code 12, so the result arrives in the activity's
            // onActivityResult under that code.
            WebClient.this.activity.startActivityForResult(captureIntent, 12);
        }

        /**
         * 打开相机和图片选择
         */
        public void openCameraAndPickPicture() {

            Intent chooserIntent = creatImageChooserIntent();
            WebClient.this.activity.startActivityForResult(chooserIntent, 12);

        }

        /**
         * 视频录制
         */
        public void openCameraRecord() {
            Intent myIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            myIntent.addCategory(Intent.CATEGORY_OPENABLE);
            myIntent.setType("video/*");

            Intent chooser = createChooserIntent(createCamcorderIntent());
            chooser.putExtra(Intent.EXTRA_INTENT, myIntent);
            WebClient.this.activity.startActivityForResult(chooser, 12);
        }


        /**
         * 音频录制
         */
        public void openAudioRecord() {
            Intent myIntent = new Intent(android.provider.MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            myIntent.addCategory(Intent.CATEGORY_OPENABLE);
            myIntent.setType("audio/*");

            Intent chooser = createChooserIntent(createSoundRecorderIntent());
            chooser.putExtra(Intent.EXTRA_INTENT, myIntent);
            WebClient.this.activity.startActivityForResult(chooser, 12);
        }

        /**
         * Used for unknown acceptMode values: a chooser over any file type with camera, camcorder
         * and sound recorder offered alongside.
         */
        public void openDefaultOptions() {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            Intent chooser = createChooserIntent(createCameraIntent(), createCamcorderIntent(), createSoundRecorderIntent());
            chooser.putExtra(Intent.EXTRA_INTENT, i);
            WebClient.this.activity.startActivityForResult(chooser, 12);
        }

        /**
         * Launches the content picker directly, without a chooser or capture options.
         */
        public void openDefaultChooseFileOptions() {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            WebClient.this.activity.startActivityForResult(i, 12);
        }

        /**
         * Older single-argument upload hook; an empty accept type sends it to the default chooser
         * unless acceptMode is set.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        /**
         * The capture hint is ignored; routing depends only on the accept type and acceptMode.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        /**
         * Adapts the API 21 array callback to the single-Uri flow using only the first accept
         * type; if getAcceptTypes() is empty, the index throws, the exception is caught and false
         * is returned.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            boolean result = false;
            try {
                this.openFileChooser(new ValueCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri uri) {
                        try {
                            // A null Uri is passed on as an empty array, so the page sees a
                            // cancelled pick rather than null.
                            Uri[] results = new Uri[0];
                            if (uri != null) {
                                results = new Uri[]{uri};
                            }
                            filePathCallback.onReceiveValue(results);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, fileChooserParams.getAcceptTypes()[0]);
                // Reached only when openFileChooser returned without throwing, which tells the
                // WebView the request is being handled.
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        //打开相机和相册
        private void openImageFileOpenableIntent() {
            // Image-only content picker with the camera offered as an extra choice in the same
            // chooser.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            Intent chooser = createChooserIntent(createCameraIntent());
            chooser.putExtra(Intent.EXTRA_INTENT, i);
            WebClient.this.activity.startActivityForResult(chooser, 12);
        }

        //打开文件
        private void chooseFileOpenable() {

            // Wraps an any-type content picker in a chooser with no extra intents.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            Intent chooser = createChooserIntent();
            chooser.putExtra(Intent.EXTRA_INTENT, i);
            WebClient.this.activity.startActivityForResult(chooser, 12);

        }

        //创建选择图片的intent
        private Intent creatImageChooserIntent() {
            // Gallery pick from external images, combined with a camera capture option.
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            Intent chooser = createChooserIntent(createCameraIntent());
            chooser.putExtra(Intent.EXTRA_INTENT, i);
            return chooser;
        }

        /**
         * The given intents become EXTRA_INITIAL_INTENTS; callers put the main intent in
         * EXTRA_INTENT afterwards. With no arguments the extra is an empty array.
         */
        private Intent createChooserIntent(Intent... intents) {
            Intent chooser = new Intent(Intent.ACTION_CHOOSER);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
            chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
            return chooser;
        }

        /**
         * Builds the same capture intent as openCamera, creating a fresh timestamped target file
         * each call without launching it.
         */
        private Intent createCameraIntent() {
            String imagePaths = AppPaths.baseDir + "images/";

            File f = new File(imagePaths, System.currentTimeMillis() + ".jpg");

            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }

            Uri uri = AppFileProvider.getUriForFile(activity, AppBuildConfig.applicationId + ".appFileProvider", f);
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra("orientation", 0);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);


            return captureIntent;
        }

        /**
         * Camcorder and recorder intents carry no output Uri, so the capturing app decides where
         * the recording goes.
         */
        private Intent createCamcorderIntent() {
            return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        }

        private Intent createSoundRecorderIntent() {
            return new Intent(android.provider.MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * Like onJsAlert but with a No button that cancels the JsResult, so the page's confirm()
         * returns false.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            Activity activity = WebClient.this.activity.getParent();
            DefaultDialog dialog = new DefaultDialog(activity == null ? WebClient.this.activity : activity);
            dialog.setMessage(message);
            dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            dialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
            return true;
        }

        /**
         * Asks the user each time; OK grants and No denies, and retain is false in both cases so
         * the choice is not remembered.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            Activity activity = WebClient.this.activity.getParent();
            DefaultDialog dialog = new DefaultDialog(activity == null ? WebClient.this.activity : activity);
            dialog.setMessage(origin + " 请求获取您的位置信息，是否允许？");
            dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, true, false);
                }
            });
            dialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, false, false);
                }
            });
            dialog.setCancelable(false);
            dialog.show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        /**
         * Titles reach the listener only when no custom title was given and the page title is
         * non-empty.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (StringUtils.isEmpty(customTitle) && !StringUtils.isEmpty(title) && listener != null)
                listener.onReceivedTitle(view, title);
        }
    }

    /**
     * Hands downloads to any app that can view the URL instead of downloading inside the WebView.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets the viewer open as its own task; failures such as no matching app
                // are only logged.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows the loading overlay with the default text and without blocking taps.
     */
    public void showLoading() {
        hideReload();
        showLoadingText(null);
    }

    public void showLoadingText(String text) {
        showLoadingWithClick(text, false);
    }

    /**
     * When isClick is true the overlay is clickable and absorbs taps so the page underneath can't
     * be used while loading.
     */
    public void showLoadingWithClick(String text, boolean isClick) {
        hideReload();
        if (loadingView != null) {
            if (isClick)
                loadingView.setClickable(true);
            else
                loadingView.setClickable(false);
            loadingView.setVisibility(View.VISIBLE);
            TextView textView = loadingView.findViewById(ResourceHelper.getResId(activity, "id", "tvLoading"));
            if (textView != null) {
                // Null or empty text falls back to the loading_data_please_wait string resource,
                // looked up by name.
                if (StringUtils.isEmpty(text)) {
                    textView.setText(ResourceHelper.getResId(activity, "string", "loading_data_please_wait"));
                } else {
                    textView.setText(text);
                }
            }
        }

    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the reload panel with a null message; the message text is only set in debug builds.
     */
    public void showReload() {
        showReloadMessage(null);
    }

    public void showReloadMessage(String message) {
        // Error details are shown only in debug builds; release builds show just the reload panel.
        if (AppBuildConfig.debug) {
            if (reloadMessageView != null) {
                reloadMessageView.setText(message);
                reloadMessageView.setVisibility(View.VISIBLE);
            }
        }
        if (reloadView != null) {
            reloadView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also called whenever loading starts, so the panel and its message never sit over a loading
     * page.
     */
    public void hideReload() {
        if (reloadMessageView != null) {
            reloadMessageView.setVisibility(View.GONE);
        }
        if (reloadView != null) {
            reloadView.setVisibility(View.GONE);
        }
    }

    /**
     * Overridable hook that by default loads the URL on the given view as is.
     */
    protected void loadUrl(WebView webView, String url) {
        loadUrlDirect(webView, url);
    }

    public void loadUrlDirect(WebView webView, String url) {
        webView.loadUrl(url);
    }

    /**
     * Loads with an empty title, which clears any custom title so page titles reach the listener
     * again.
     */
    public void loadUrl(String url) {
        loadUrlWithHeaders(url, "", null);
    }

    /**
     * GET request (method 0) with optional extra headers.
     */
    public void loadUrlWithHeaders(String url, String title, Map<String, String> extraHeaders) {
        loadUrlWithOptions(url, title, 0, null, extraHeaders);
    }

    /**
     * An empty URL hides the loading view and reports error -2 "url is empty" to the listener
     * without loading anything.
     */
    public void loadUrlWithOptions(String url, String title, int method, String postData, Map<String, String> extraHeaders) {
        if (TextEmptyCheck.isEmpty(url)) {
            loadingView.setVisibility(View.GONE);
            if (listener != null)
                listener.onReceivedError(webView, -2, "url is empty", url);
            return;
        }

        // The title is stored before loading so onReceivedTitle sees it for this page.
        setCustomTitle(title);

        doLoadUrl(url, method, postData, extraHeaders);
    }

    // method 为 1 时以 POST 方式提交 postData，否则以 GET 方式加载
    private void doLoadUrl(String url, int method, String postData, Map<String, String> extraHeaders) {
        // Any exception from building or starting the load is logged and the page stays as it was.
        try {
            url = appendNightMode(url);//夜间模式
            if (method == 1) {
                if (postData == null) {
                    postData = "";
                }
                // POST sends postData as the request body, with null treated as empty.
                if (webView != null)
                    webView.postUrl(url, EncodingUtils.getBytes(postData, "base64"));
            } else {
                // Without headers the plain loadUrl overload is used.
                if (extraHeaders == null) {
                    if (webView != null)
                        webView.loadUrl(url);
                } else {
                    if (webView != null)
                        webView.loadUrl(url, extraHeaders);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加夜间模式参数
     */
    private String appendNightMode(String url) {
        if (StringUtils.isBlank(url)) {
            return "";
        }
        if (AppConfig.displayMode == 1) {
            if (url.contains("?")) {
                if (url.contains("m_o_d_e=nightmode")) {
                    return url;
                }
                url += "&m_o_d_e=nightmode";
            } else {
                if (url.contains("m_o_d_e=nightmode")) {
                    return url;
                }
                url += "?m_o_d_e=nightmode";
            }
        }
        return url;
    }


    /**
     * triggerEvent("X") runs jsBridge.trigger('X') in the page; the name is inserted inside single
     * quotes as given.
     */
    public void triggerEvent(String data) {
        evaluateJs(String.format("jsBridge.trigger('%s')", data));
    }

    /**
     * The second argument is inserted as raw JavaScript, so it must already be a valid literal
     * such as a JSON object.
     */
    public void triggerEventWithData(String data, String dataStr) {
        evaluateJs(String.format("jsBridge.trigger('%s', %s)", data, dataStr));
    }

    /**
     * 计算WebView 执行JS 代码
     *
     * @param data
     */
    public void evaluateJs(String data) {
        // Runs script through a javascript: URL; does nothing after destroyWebView.
        if (webView != null) {
            webView.loadUrl("javascript:" + data);
        }
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public boolean canGoForward() {
        return webView != null && webView.canGoForward();
    }

    /**
     * The listener receives -1 even when webView is null.
     */
    public void goBack() {
        if (webView != null)
            webView.goBack();
        if (listener != null)
            listener.onGoBackOrForward(-1);

    }

    /**
     * 返回到第一个页面。
     */
    public void goBackToFirst() {
        if (webView == null) {
            return;
        }
        // A current index of 3 means three entries lie behind, so goBackOrForward(-3) returns to
        // the first page and the listener receives -3; at index 0 nothing happens.
        WebBackForwardList backForwardList = webView.copyBackForwardList();
        int index = backForwardList.getCurrentIndex();
        if (index > 0) {
            webView.goBackOrForward(-index);
            if (listener != null)
                listener.onGoBackOrForward(-index);
        }
    }

    public void goForward() {
        if (webView != null)
            webView.goForward();
        if (listener != null)
            listener.onGoBackOrForward(1);
    }

    /**
     * Negative values go back and positive go forward; the listener is told the same step count.
     */
    public void goBackOrForward(int index) {
        if (webView != null)
            webView.goBackOrForward(index);
        if (listener != null)
            listener.onGoBackOrForward(index);
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Detaches the WebView from its parent before stopping and destroying it, then nulls the field
     * so later null-checked calls do nothing; errors are only logged.
     */
    public void destroyWebView() {
        if (webView != null) {
            try {
                ViewGroup viewGroup = (ViewGroup) webView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(webView);
                }
                webView.stopLoading();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * Lets the host activity read the pending upload callback when the chooser result comes back.
     */
    public ValueCallback<Uri> getUploadCallback() {
        return uploadCallback;
    }

    /**
     * Setting null ends the pending upload, so openFileChooser accepts new requests again.
     */
    public void setUploadCallback(ValueCallback<Uri> uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    /**
     * Opaque string kept for callers; nothing in this class reads it.
     */
    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }


    /**
     * 屏蔽webview的缩放
     *
     * @param webView
     */
    public void disableZoomControls(WebView webView) {
        // Replaces WebView's private zoom controller by reflection with one whose controls are
        // hidden; if the field is absent or inaccessible the exception is logged and nothing
        // changes.
        try {
            Field field = WebView.class.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            ZoomButtonsController controller = new ZoomButtonsController(webView);
            controller.getZoomControls().setVisibility(View.GONE);
            try {
                field.set(webView, controller);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    /**
     * Lets the host replace the default reload behaviour of the reload panel.
     */
    public interface OnReloadListener {
        public void onReload();
    }

    /**
     * A registered OnReloadListener fully replaces the WebView reload.
     */
    public void reloadPage() {
        if (reloadListener != null) {
            reloadListener.onReload();
        } else {
            if (webView != null) {
                webView.reload();
            }
        }
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.reloadListener = listener;
    }

    /**
     * Asks the page to refresh itself through jsBridge.trigger('CLIENT_REFRESH_EVENT') rather than
     * reloading the WebView.
     */
    public void notifyRefresh() {
        triggerEvent("CLIENT_REFRESH_EVENT");
    }

    /**
     * Scrolls the WebView to absolute pixel coordinates.
     */
    public void scrollTo(int x, int y) {
        webView.scrollTo(x, y);
    }
}
