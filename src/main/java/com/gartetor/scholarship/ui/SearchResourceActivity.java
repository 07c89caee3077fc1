package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.HorizontalScrollView;

import com.gartetor.R;

/**
 * The resource strip: on opening it scrolls to its end and, a moment later, back to its start, to
 * show that it scrolls.
 */
public class SearchResourceActivity extends Activity {
    static final long SCROLL_BACK_DELAY = 1000;

    HorizontalScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_resource);
        scrollView = findViewById(R.id.scrollView);
        scrollView.post(new SearchResourceActivity$1(this));
        scrollView.postDelayed(new SearchResourceActivity$2(this), SCROLL_BACK_DELAY);
    }
}
