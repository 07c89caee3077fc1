/*
 * Supplies empty bodies for the started, complete, failed and cancelled callbacks, so a subclass
 * overrides only the events it needs.
 */
package com.gartetor.loader;

import android.graphics.Bitmap;
import android.view.View;

public class SimpleOnLoadingListener implements OnLoadingListener {

	@Override
	public void onComplete(String url, View view, Bitmap bitmap) {
	}

	@Override
	public void onStarted(String url, View view) {
	}

	@Override
	public void onFailed(String url, View view, LoadingException loadingException) {
	}

	@Override
	public void onCancelled(String url, View view) {
	}
}
