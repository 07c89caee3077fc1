package com.gartetor.scholarship.ui;

class SearchResourceActivity$1 implements Runnable {
    final SearchResourceActivity activity;

    SearchResourceActivity$1(SearchResourceActivity activity) {
        this.activity = activity;
    }

    /**
     * Scrolls scrollView fully; the argument sets the direction, and the second Runnable uses 17.
     */
    @Override
    public void run() {
        activity.scrollView.fullScroll(66);
    }
}
