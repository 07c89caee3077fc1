/*
 * Checks the swipe-to-reveal list views using a two-row adapter whose rows hide a MENU-wide strip
 * behind a negative right margin. check installs the adapter, drags rows leftward and reads the
 * scroll offset of the view that should slide. SwipeListView is checked on the row itself and
 * ContainerSwipeListView on the itemContainer inside it. Touches go straight to onTouchEvent, and
 * settle advances the scrollers, so each open or close is checked after its animation has run. The
 * last case opens a row chosen by setSlidePosition without any touch.
 */
package com.gartetor.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.gartetor.R;

import java.time.Duration;
import java.util.function.IntConsumer;
import java.util.function.UnaryOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeListViewTest {

    /**
     * Width in pixels of the hidden menu, and the scroll offset an open row must reach.
     */
    private static final int MENU = 200;

    /** Rows 0 and 1 hold a container whose right margin hides a menu; row 1 has swiping off. */
    private static class Rows extends BaseAdapter {
        public int getCount() { return 2; }
        public Object getItem(int position) { return position; }
        public long getItemId(int position) { return position; }
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewSwipeListItem row = new ViewSwipeListItem(parent.getContext());
            // Only row 0 can be swiped. Row 1 is the control that must not move.
            row.setSwipeEnabled(position == 0);
            View container = new View(parent.getContext());
            container.setId(R.id.itemContainer);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
            // The negative margin pushes the container's right edge MENU pixels past the row.
            params.rightMargin = -MENU;
            row.addView(container, params);
            return row;
        }
    }

    private static void touch(ListView list, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down, move and up all get the same timestamp, so only their positions differ.
        list.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * A 150 pixel leftward drag at height y, from x 250 to x 100.
     */
    private static void drag(ListView list, int y) {
        touch(list, MotionEvent.ACTION_DOWN, 250, y);
        touch(list, MotionEvent.ACTION_MOVE, 100, y);
        touch(list, MotionEvent.ACTION_UP, 100, y);
    }

    /** Lets the scroller run to its end. */
    private static void settle(ListView list) {
        // Robolectric draws no frames, so computeScroll is called once after the wait to apply the
        // scroller's position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        list.computeScroll();
    }

    private void check(Activity activity, ListView list, IntConsumer setMode, Runnable open, Runnable close,
            UnaryOperator<View> swiped) {
        // Every assertion below expects MODE_RIGHT, in which an open row sits at scroll offset
        // MENU.
        setMode.accept(SwipeListView.MODE_RIGHT);
        list.setAdapter(new Rows());
        activity.setContentView(list);
        // Idling lets layout run so getChildAt returns laid-out rows.
        shadowOf(Looper.getMainLooper()).idle();
        // swiped picks the view whose offset is checked: the row itself or its container.
        View row = swiped.apply(list.getChildAt(0));

        // Dragging row 1, whose swiping is off, must leave it at offset 0.
        drag(list, list.getChildAt(1).getTop() + 50);
        settle(list);
        assertEquals(0, list.getChildAt(1).getScrollX());

        // Rows are 100 tall, so y 50 falls inside row 0.
        drag(list, 50);
        settle(list);
        assertEquals(MENU, row.getScrollX());
        close.run();
        settle(list);
        assertEquals(0, row.getScrollX());
        // open() is called right after a down on row 0, with no move or up.
        touch(list, MotionEvent.ACTION_DOWN, 250, 50);
        open.run();
        settle(list);
        assertEquals(MENU, row.getScrollX());
    }

    @Test
    public void dragOpensTheRightMenuOfEachList() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SwipeListView whole = new SwipeListView(activity);
        // Method references let one check serve both list classes.
        check(activity, whole, whole::setMode, whole::open, whole::close, row -> row);
        ContainerSwipeListView inner = new ContainerSwipeListView(activity);
        check(activity, inner, inner::setMode, inner::open, inner::close, row -> row.findViewById(R.id.itemContainer));

        ContainerSwipeListView chosen = new ContainerSwipeListView(activity);
        chosen.setMode(SwipeListView.MODE_RIGHT);
        chosen.setAdapter(new Rows());
        activity.setContentView(chosen);
        shadowOf(Looper.getMainLooper()).idle();
        // Chooses row 0 as the row open() acts on, with no touch involved.
        chosen.setSlidePosition(0);
        chosen.open();
        settle(chosen);
        assertEquals(MENU, chosen.getChildAt(0).findViewById(R.id.itemContainer).getScrollX());
        // Only the container slides. The row itself stays at offset 0.
        assertEquals(0, chosen.getChildAt(0).getScrollX());
    }
}
