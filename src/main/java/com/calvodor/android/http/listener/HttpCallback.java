/*
 * Callback pair for reporting the progress and then the final result of an HTTP operation.
 */
package com.calvodor.android.http.listener;

import com.calvodor.sdkbase.Progress;
import com.calvodor.sdkbase.Result;

/**
 * 回调监听结果<p>
 */
public interface HttpCallback {

    public void onThreadProgress(final Progress progress);

    public void onThreadResponse(final Result response);
}
