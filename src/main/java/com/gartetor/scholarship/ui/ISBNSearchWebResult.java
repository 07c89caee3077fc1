/*
 * Hosts a WebClient that loads the URL from the launching intent and reports page events back
 * through WebClientListener. Only two of those callbacks act: a received title updates the title
 * view, and an SSL error cancels the load. The other callbacks do nothing. A file-chooser result
 * under request code 12 goes to the WebClient's upload callback, which is then cleared.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.gartetor.R;
import com.gartetor.ui.WebClient;
import com.gartetor.ui.WebClientListener;

/**
 * Shows a search's web page (the extra "gcUrl") in a WebClient; the page's title goes to the title
 * view, and a file picked for the page (request 12) goes back to it.
 */
public class ISBNSearchWebResult extends FragmentActivity implements WebClientListener {
    WebClient webClient;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.isbn_search_web_result);
        titleView = findViewById(R.id.title);
        webClient = new WebClient(this);
        // The listener is set before loadUrl so that events from this first load reach the
        // activity.
        webClient.setListener(this);
        webClient.loadUrl(getIntent().getStringExtra("gcUrl"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 12, the file pick for page uploads, is handled here; other codes get only
        // the superclass handling. The upload callback must be non-null when this code arrives.
        if (requestCode == 12) {
            // A cancelled pick or a result with no intent sends null, which tells the page that no
            // file was chosen; for example, RESULT_CANCELED gives null even when data is set. The
            // callback is cleared afterwards so it is never answered twice.
            webClient.getUploadCallback().onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
            webClient.setUploadCallback(null);
        }
    }

    @Override
    public boolean onOverridUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling refuses the page on any certificate error instead of proceeding.
        handler.cancel();
    }

    @Override
    public void onUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        titleView.setText(title);
    }

    @Override
    public void onGoBackOrForward(int step) {
    }
}
