package com.gartetor.scholarship.ui;

import com.chaoxing.pathserver.PathResponse;
import com.chaoxing.pathserver.PathResponseHandler;

class SearchChapterActivity$1 extends PathResponseHandler {
    final SearchChapterActivity activity;

    SearchChapterActivity$1(SearchChapterActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing with the response, so requests using this handler leave the activity unchanged.
     */
    @Override
    protected void onResponse(String url, PathResponse response) {
    }
}
