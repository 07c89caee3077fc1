package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.widget.OnWheelScrollListener;
import com.gartetor.scholarship.widget.WheelView;

class JourYearActivity$2 implements OnWheelScrollListener {
    final JourYearActivity activity;

    JourYearActivity$2(JourYearActivity activity) {
        this.activity = activity;
    }

    /**
     * When the wheel stops, builds the URL for the selected year and posts it to the activity
     * handler as message 9.
     */
    @Override
    public void onScrollingFinished(WheelView paramWheelView) {
        // The wheel position indexes yearInfos directly, so the wheel items must match yearInfos
        // one to one and in order.
        String categoryId = activity.yearInfos.get(paramWheelView.getCurrentItem()).getUrl();
        String str = activity.baseUrl + ScholarshipUrls.JOUR_YEAR_PATH + "/" + categoryId;
        activity.handler.obtainMessage(9, str).sendToTarget();
    }

    @Override
    public void onScrollingStarted(WheelView paramWheelView) {
    }
}
