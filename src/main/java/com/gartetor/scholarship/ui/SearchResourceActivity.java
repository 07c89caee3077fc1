package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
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
        scrollView.post(new ScrollToEnd(this));
        scrollView.postDelayed(new ScrollToStart(this), SCROLL_BACK_DELAY);
    }

    static class ScrollToEnd implements Runnable {
        final SearchResourceActivity activity;

        ScrollToEnd(SearchResourceActivity activity) {
            this.activity = activity;
        }

        /**
         * Scrolls scrollView fully; the argument sets the direction, and ScrollToStart uses FOCUS_LEFT.
         */
        @Override
        public void run() {
            activity.scrollView.fullScroll(View.FOCUS_RIGHT);
        }
    }

    static class ScrollToStart implements Runnable {
        final SearchResourceActivity activity;

        ScrollToStart(SearchResourceActivity activity) {
            this.activity = activity;
        }

        /**
         * Scrolls scrollView fully; the argument sets the direction, and ScrollToEnd uses FOCUS_RIGHT.
         */
        @Override
        public void run() {
            activity.scrollView.fullScroll(View.FOCUS_LEFT);
        }
    }
}
