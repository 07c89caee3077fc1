package com.gartetor.scholarship.ui;

class SearchResourceActivity$2 implements Runnable {
    final SearchResourceActivity activity;

    SearchResourceActivity$2(SearchResourceActivity activity) {
        this.activity = activity;
    }

    /**
     * Scrolls scrollView fully; the argument sets the direction, and the first Runnable uses 66.
     */
    @Override
    public void run() {
        activity.scrollView.fullScroll(17);
    }
}
