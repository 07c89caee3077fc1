/*
 * Reads the year list from the intent and shows it on a wheel. When the wheel settles, it builds
 * that year's address and posts it to a main-looper handler, which loads it in the web view. Above
 * the wheel, a pager shows one plain colored page per guide color, with a matching row of dots.
 * Page changes move the white dot and record whether the first page is showing, and touches reach
 * the fling detector only while it is.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartetor.R;
import com.gartetor.bookstore.UrlFactory;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.document.JourCatalogInfo;
import com.gartetor.scholarship.widget.OnWheelScrollListener;
import com.gartetor.scholarship.widget.WheelView;
import com.gartetor.util.ActivityUtil;
import com.gartetor.util.ContextTask;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a journal year on a wheel and shows that year's journals; guide pages with dots sit above.
 * The years come in the extra "yearInfos" (ArrayList of JourCatalogInfo, url = the year's part of
 * the path). A fling to the right on the first guide page closes the screen.
 */
public class JourYearActivity extends Activity {
    /**
     * One guide page and one dot are made per color, so this array's length sets both counts,
     * three here.
     */
    private static final int[] GUIDE_COLORS = {Color.rgb(0x4f, 0x81, 0xbd), Color.rgb(0x9b, 0xbb, 0x59), Color.rgb(0xf7, 0x96, 0x46)};

    List<JourCatalogInfo> yearInfos;
    String baseUrl;
    Handler handler;
    List<ImageView> dots = new ArrayList<ImageView>();
    /**
     * True while the pager shows page 0, where it starts; GuideTouchListener reads it to decide
     * whether a fling may close the screen.
     */
    boolean firstPage = true;
    GestureDetector gestureDetector;
    private WebView webView;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jour_year);
        new HandleScreenTask(this, this).perform();
        baseUrl = UrlFactory.baseUrl;
        webView = findViewById(R.id.webView);
        // Runs on the main looper, so the wheel listener's message turns into a loadUrl on the UI
        // thread; messages with any other what are consumed with no effect.
        handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 9) {
                webView.loadUrl((String) msg.obj);
            }
            return true;
        });

        // The wheel's adapter and the wheel listener share this one list, so a wheel index maps
        // straight to a year entry.
        ArrayList<JourCatalogInfo> years = (ArrayList<JourCatalogInfo>) getIntent().getSerializableExtra("yearInfos");
        yearInfos = years;
        WheelView wheel = findViewById(R.id.yearWheel);
        wheel.setAdapter(new JourCatalogWheelAdapter(years));
        wheel.addScrollingListener(new YearWheelListener(this));

        List<View> pages = new ArrayList<View>();
        LinearLayout dotRow = findViewById(R.id.guideDots);
        for (int color : GUIDE_COLORS) {
            View page = new View(this);
            page.setBackgroundColor(color);
            pages.add(page);
            ImageView dot = new ImageView(this);
            // The first dot starts white because the pager opens on page 0; the rest start black.
            dot.setImageResource(dots.isEmpty() ? R.drawable.guide_dot_white : R.drawable.guide_dot_black);
            dotRow.addView(dot);
            dots.add(dot);
        }
        ViewPager pager = findViewById(R.id.guidePager);
        pager.setAdapter(new GuideAdapter(pages));
        pager.addOnPageChangeListener(new GuidePageListener(this));
        // The listener is set before gestureDetector is assigned, but it reads the detector only
        // when a touch arrives, after onCreate has finished.
        pager.setOnTouchListener(new GuideTouchListener(this));
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A positive horizontal speed greater than the vertical one, a fling toward the
                // right, closes the screen; returning false leaves the event unconsumed.
                if (velocityX > Math.abs(velocityY)) {
                    finish();
                }
                return false;
            }
        });
    }

    private static class GuideAdapter extends PagerAdapter {
        private final List<View> pages;

        GuideAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Page views are reused, and destroyItem removes a view from the container first, so
            // it has no parent when it is added back on returning to it.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    static class HandleScreenTask extends ContextTask {
        final JourYearActivity activity;

        HandleScreenTask(JourYearActivity activity, Context context) {
            super(context);
            this.activity = activity;
        }

        @Override
        public void perform() {
            ActivityUtil.handle(activity);
        }
    }

    static class YearWheelListener implements OnWheelScrollListener {
        final JourYearActivity activity;

        YearWheelListener(JourYearActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // The settled index picks a year, and its url part, say "y1", gives baseUrl +
            // "/scholarship/year/y1".
            String categoryId = activity.yearInfos.get(wheel.getCurrentItem()).getUrl();
            String url = activity.baseUrl + ScholarshipUrls.JOUR_YEAR_PATH + "/" + categoryId;
            // The listener only posts the address; the handler does the loading when it handles
            // the message.
            activity.handler.obtainMessage(9, url).sendToTarget();
        }

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }
    }

    static class GuidePageListener implements ViewPager.OnPageChangeListener {
        final JourYearActivity activity;

        GuidePageListener(JourYearActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            // Only the selected dot turns white; for example, selecting page 2 makes dot 2 white
            // and dots 0 and 1 black.
            for (int i = 0; i < activity.dots.size(); i++) {
                if (i == position)// 当前选中的焦点
                    activity.dots.get(i)
                            .setImageResource(R.drawable.guide_dot_white);
                else
                    // 未选中的焦点
                    activity.dots.get(i)
                            .setImageResource(R.drawable.guide_dot_black);

            }
            // Leaving page 0 stops flings from closing the screen until the user pages back to it.
            if (position == 0)
                activity.firstPage = true;
            else
                activity.firstPage = false;
            NBSActionInstrumentation.onPageSelectedExit();
        }
    }

    static class GuideTouchListener implements View.OnTouchListener {
        final JourYearActivity activity;

        GuideTouchListener(JourYearActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (activity.firstPage)
                activity.gestureDetector.onTouchEvent(event);
            // Returns false so the pager still gets every touch and keeps paging; the detector
            // only watches.
            return false;
        }
    }
}
