/*
 * Callbacks for one image load, each given the url and target view; completion adds the bitmap,
 * and failure adds the exception.
 */
package com.gartetor.loader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载过程的回调
 */
public interface OnLoadingListener {

    void onStarted(String url, View view);

    void onComplete(String url, View view, Bitmap bitmap);

    void onFailed(String url, View view, LoadingException e);

    void onCancelled(String url, View view);
}
