package com.gartetor.scholarship.ui;

import android.support.v4.view.ViewPager;

import com.gartetor.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

class JourYearActivity$3 implements ViewPager.OnPageChangeListener {
    final JourYearActivity activity;

    JourYearActivity$3(JourYearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Highlights the dot of the selected page and records whether the first page is showing, which
     * the touch listener reads.
     */
    @Override
    public void onPageSelected(int arg0) {
        // The enter and exit instrumentation calls bracket the whole body and must stay paired.
        NBSActionInstrumentation.onPageSelectedEnter(arg0, this);
        // dots is indexed by page position; only the dot at the selected index gets the white
        // image.
        for (int i = 0; i < activity.dots.size(); i++) {
            if (i == arg0)// 当前选中的焦点
                activity.dots.get(i)
                        .setImageResource(R.drawable.guide_dot_white);
            else
                // 未选中的焦点
                activity.dots.get(i)
                        .setImageResource(R.drawable.guide_dot_black);

        }
        if (arg0 == 0)
            activity.firstPage = true;
        else
            activity.firstPage = false;
        NBSActionInstrumentation.onPageSelectedExit();
    }
}
