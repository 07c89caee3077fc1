package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.os.Bundle;

import com.chaoxing.pathserver.PathResponseHandler;

/**
 * Chapter search; its path-server responses go to responseHandler.
 */
public class SearchChapterActivity extends Activity {
    PathResponseHandler responseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        responseHandler = new SearchChapterActivity$1(this);
    }
}
