/*
 * A do-nothing HttpCallback, so callers can extend it and override only the callback they care
 * about.
 */
package com.calvodor.android.http.listener;

import com.calvodor.sdkbase.Progress;
import com.calvodor.sdkbase.Result;

/**
 * 回调监听结果<p>
 */
public class SimpleHttpCallback implements HttpCallback{

    @Override
    public void onThreadProgress(final Progress progress) {
       
    }
    
    @Override
    public void onThreadResponse(final Result response) {
    }
    
}
