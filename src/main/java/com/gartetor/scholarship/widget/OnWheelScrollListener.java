package com.gartetor.scholarship.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    /** The wheel has settled on getCurrentItem(). */
    void onScrollingFinished(WheelView wheel);
}
