package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Stand-in for the monitoring agent's WebChromeClient hook. The agent injects its page monitor
 * script here; this stand-in has nothing to inject.
 */
public class NBSWebChromeClient extends WebChromeClient {
	public static void initJSMonitor(WebView view, int newProgress) {
	}
}
