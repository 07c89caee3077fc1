package com.gartetor.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * What a WebClient's host hears of its page.
 */
public interface WebClientListener {
    /** True when the host handles the URL itself. */
    boolean onOverridUrlLoading(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    void onUpdateVisitedHistory(WebView view, String url, boolean isReload);

    void onReceivedTitle(WebView view, String title);

    void onGoBackOrForward(int step);
}
