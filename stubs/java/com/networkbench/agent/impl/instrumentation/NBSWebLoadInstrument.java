package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the monitoring agent's WebView hook: the plain call it wraps.
 */
public class NBSWebLoadInstrument {
	public static void setWebViewClient(WebView webView, WebViewClient client) {
		webView.setWebViewClient(client);
	}
}
