package com.calvodor.android.http.listener;

import com.calvodor.android.http.Progress;
import com.calvodor.android.http.Result;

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
