/*
 * onCreate creates a chapter response handler and keeps it in responseHandler, where this screen's
 * path-server responses arrive. The handler holds the activity, and its onResponse does nothing
 * with the url or the response.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.os.Bundle;

import com.chaoxing.pathserver.PathResponse;
import com.chaoxing.pathserver.PathResponseHandler;

/**
 * Chapter search; its path-server responses go to responseHandler.
 */
public class SearchChapterActivity extends Activity {
    PathResponseHandler responseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        responseHandler = new ChapterResponseHandler(this);
    }

    static class ChapterResponseHandler extends PathResponseHandler {
        final SearchChapterActivity activity;

        ChapterResponseHandler(SearchChapterActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onResponse(String url, PathResponse response) {
        }
    }
}
