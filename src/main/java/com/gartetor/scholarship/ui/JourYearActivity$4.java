package com.gartetor.scholarship.ui;

import android.view.MotionEvent;
import android.view.View;

class JourYearActivity$4 implements View.OnTouchListener {
    final JourYearActivity activity;

    JourYearActivity$4(JourYearActivity activity) {
        this.activity = activity;
    }

    /**
     * Feeds touches to the gesture detector only on the first page; returning false leaves the
     * event to the view.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.firstPage)
            activity.gestureDetector.onTouchEvent(event);
        return false;
    }
}
