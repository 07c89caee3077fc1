/*
 * Drives FragmentPagerHost through a FragmentPagerActivity that adds three pagers, tab0 to tab2,
 * each with a TextView indicator and an empty Fragment. The tests check several things. Clicking
 * or focusing an indicator selects its pager, moves the ViewPager to match and notifies the
 * page-change listener. The selected indicator is drawn last. After recreation the selected tag is
 * restored and wins over setDefaultPager. The cursor, either an animated ImageView or a line the
 * host draws, sits under the selected indicator.
 */
package com.android.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.ActivityThread;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentPagerHostTest {

    /**
     * heard records each selected position and drawn records each indicator draw, so the tests can
     * assert on order.
     */
    public static class PagerActivity extends FragmentPagerActivity {
        final List<Integer> heard = new ArrayList<Integer>();
        final List<String> drawn = new ArrayList<String>();

        /**
         * DrawnCursorActivity overrides this to use the layout whose cursor is drawn by the host;
         * the rest of onCreate stays shared.
         */
        int layout() {
            return R.layout.fragment_pager;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(layout());
            for (int i = 0; i < 3; i++) {
                addPager("tab" + i);
            }
            getPagerHost().setOnPagerChangedListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    heard.add(position);
                }
            });
        }

        void addPager(final String tag) {
            // The indicator draws nothing and only logs its tag, so draw order can be compared
            // without real rendering.
            TextView indicator = new TextView(this) {
                @Override
                protected void onDraw(Canvas canvas) {
                    drawn.add(tag);
                }
            };
            getPagerHost().addPager(getPagerHost().newPagerSpec(tag).setIndicator(indicator).setContent(new Fragment()));
        }
    }

    public static class DrawnCursorActivity extends PagerActivity {
        @Override
        int layout() {
            return R.layout.fragment_pager_with_cursor;
        }
    }

    public static class DefaultPagerActivity extends PagerActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This runs on every creation, including after recreate; the test below shows that a
            // restored selection still wins over it.
            setDefaultPager("tab2");
        }
    }

    /**
     * Measures and lays out the view at exactly width by 400, so the indicators in the strip get
     * widths the test can predict.
     */
    private static void layout(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 400);
    }

    /** Where the cursor is drawn: its image matrix plus where its animation ends. */
    private static float cursorLeft(ImageView cursor) {
        float[] values = new float[9];
        cursor.getImageMatrix().getValues(values);
        float left = values[Matrix.MTRANS_X];
        if (cursor.getAnimation() != null) {
            Transformation t = new Transformation();
            // initialize must run before getTransformation. The transformation is read at time 0
            // and then at 10000, which leaves t at the animation's end if the animation is shorter
            // than that.
            cursor.getAnimation().initialize(0, 0, 0, 0);
            cursor.getAnimation().getTransformation(0, t);
            cursor.getAnimation().getTransformation(10000, t);
            t.getMatrix().getValues(values);
            left += values[Matrix.MTRANS_X];
        }
        return left;
    }

    @Test
    public void tappingAnIndicatorSelectsItsPagerAndTheStateKeepsIt() {
        ActivityController<PagerActivity> controller = Robolectric.buildActivity(PagerActivity.class).setup();
        PagerActivity activity = controller.get();
        FragmentPagerHost host = activity.getPagerHost();
        ViewPager pager = activity.findViewById(android.R.id.tabcontent);
        assertEquals(0, host.getCurrentPager());

        // Clicking the third indicator selects position 2 in both the host and the ViewPager, and
        // fires the listener once.
        host.getPagerWidget().getChildAt(2).performClick();
        assertEquals(2, host.getCurrentPager());
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Arrays.asList(2), activity.heard);

        // the selected indicator is drawn last
        host.getPagerWidget().draw(new Canvas());
        assertEquals(Arrays.asList("tab0", "tab1", "tab2"), activity.drawn);
        // Focus alone selects a pager, without any click.
        host.getPagerWidget().getChildAt(1).requestFocus();
        assertEquals(1, host.getCurrentPager());
        activity.drawn.clear();
        host.getPagerWidget().draw(new Canvas());
        assertEquals(Arrays.asList("tab0", "tab2", "tab1"), activity.drawn);

        // recreate saves and restores the instance state, so the new activity's host comes back on
        // tab1, not on the first pager.
        controller.recreate();
        assertEquals("tab1", controller.get().getPagerHost().getCurrentPagerTag());

        // A new activity opens on its default tab2. A click on tab1 then survives recreation, even
        // though onCreate calls setDefaultPager("tab2") again.
        ActivityController<DefaultPagerActivity> fresh = Robolectric.buildActivity(DefaultPagerActivity.class).setup();
        assertEquals("tab2", fresh.get().getPagerHost().getCurrentPagerTag());
        fresh.get().getPagerHost().getPagerWidget().getChildAt(1).performClick();
        fresh.recreate();
        assertEquals("tab1", fresh.get().getPagerHost().getCurrentPagerTag());
    }

    @Test
    public void theCursorFollowsTheSelectedIndicator() {
        PagerActivity activity = Robolectric.buildActivity(PagerActivity.class).setup().get();
        FragmentPagerHost host = activity.getPagerHost();
        ImageView cursor = activity.findViewById(R.id.cursor);
        int cursorWidth = cursor.getDrawable().getIntrinsicWidth();

        // The host is laid out at 300 and then at 600 wide, so the cursor must follow the latest
        // width. At 600, three indicators 200 wide each put index 2 at 400..600, and the cursor is
        // centred there at 400 + (200 - cursorWidth) / 2.
        layout(host, 300);
        host.getPagerWidget().getChildAt(1).performClick();
        layout(host, 600);
        host.getPagerWidget().getChildAt(2).performClick();
        assertEquals(400 + (200 - cursorWidth) / 2, cursorLeft(cursor), 0.5f);

        // After clearAllPagers, a newly added pager is the only one and becomes the current one.
        host.clearAllPagers();
        activity.addPager("again");
        assertEquals(1, host.getPagerCount());
        assertEquals("again", host.getCurrentPagerTag());
    }

    @Test
    public void theDrawnCursorLiesUnderTheSelectedIndicator() {
        // as on a touch screen, where the focusable strip never takes focus
        ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
        // DrawnCursorActivity uses the layout in which the host itself draws the cursor as a line.
        PagerActivity activity = Robolectric.buildActivity(DrawnCursorActivity.class).setup().get();
        FragmentPagerHost host = activity.getPagerHost();
        View first = host.getPagerWidget().getChildAt(0);
        View selected = host.getPagerWidget().getChildAt(1);
        selected.performClick();

        RecordingCanvas canvas = new RecordingCanvas();
        // The host draws a base line across its full width, then a segment starting at the
        // selected indicator's left edge whose length is taken from the first indicator's width.
        host.draw(canvas);
        // a grey base line, and the green segment, one indicator wide, under the selected one
        assertEquals(Arrays.asList("ffd2d2d2 0-" + host.getWidth(),
                "ff7c9d39 " + selected.getLeft() + "-" + (selected.getLeft() + first.getWidth())), canvas.lines);
    }
}
