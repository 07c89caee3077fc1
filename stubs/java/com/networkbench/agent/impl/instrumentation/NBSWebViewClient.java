package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

/**
 * Stand-in for the monitoring agent's WebViewClient base class, which adds page timing; this
 * stand-in adds nothing to WebViewClient.
 */
public class NBSWebViewClient extends WebViewClient {
	public NBSWebViewClient() {
		super();
	}
}
