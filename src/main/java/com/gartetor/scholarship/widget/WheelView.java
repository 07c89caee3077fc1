/*
 * Shows adapter items in a vertical wheel, with the item nearest the middle drawn in black, and
 * lets the user turn it by drag or fling. During a drag, touch events change position directly. On
 * release a fling may start on the Scroller, and the settle runnable is posted; it follows the
 * fling frame by frame, then scrolls to the nearest item's exact offset, and only then tells
 * listeners the wheel has stopped. A new press stops any fling or settling and reports that
 * scrolling started. Nothing is drawn and no touch is handled until setAdapter is called.
 */
package com.gartetor.scholarship.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: shows its adapter's items, the current one in the middle. It scrolls by drag
 * and fling, then settles on the nearest item and tells its scroll listeners.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    /**
     * 40dp in pixels; every conversion between position and item index multiplies or divides by
     * it.
     */
    private final int itemHeight;
    private final int minFlingVelocity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final List<OnWheelScrollListener> scrollListeners = new ArrayList<OnWheelScrollListener>();
    private WheelAdapter adapter;
    private VelocityTracker velocityTracker;
    /** How far the wheel is turned, in pixels: item i is in the middle at i * itemHeight. */
    private int position;
    private float lastY;

    /**
     * Runs once per animation frame until done: it first follows any running scroll, then starts a
     * short scroll to the nearest item's offset, and only reports finished once position sits
     * exactly there.
     */
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                position = scroller.getCurrY();
                invalidate();
                postOnAnimation(this);
                return;
            }
            // With itemHeight 120 and position 290, the current item is (290 + 60) / 120 = 2, so
            // the target is 240 and a 50-pixel scroll back is started.
            int target = getCurrentItem() * itemHeight;
            if (target != position) {
                scroller.startScroll(0, position, 0, target - position);
                postOnAnimation(this);
                return;
            }
            // Reached only after the scroller is done and position equals an item offset, so
            // listeners always see a settled wheel.
            for (OnWheelScrollListener listener : scrollListeners) {
                listener.onScrollingFinished(WheelView.this);
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        scroller = new Scroller(context);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A current index of -1, meaning none given, starts the wheel at item 0.
        position = Math.max(adapter.getCurrentIndex(), 0) * itemHeight;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** The item nearest the middle. */
    public int getCurrentItem() {
        // Rounds to the nearest item by adding half an item before dividing: with itemHeight 120,
        // positions 0 to 59 give item 0 and 60 to 179 give item 1.
        return (position + itemHeight / 2) / itemHeight;
    }

    /**
     * The last item's offset; an empty adapter gives 0, so the clamp range never inverts.
     */
    private int maxPosition() {
        return Math.max(adapter.getItemCount() - 1, 0) * itemHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stopping the scroller and removing settle halts a fling or snap where it is, so
                // the earlier gesture can no longer report finished.
                scroller.forceFinished(true);
                removeCallbacks(settle);
                lastY = event.getY();
                for (OnWheelScrollListener listener : scrollListeners) {
                    listener.onScrollingStarted(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up, to a smaller y, raises position and brings later items to
                // the middle; the result is kept within 0 to maxPosition().
                position = Math.min(Math.max(position + (int) (lastY - event.getY()), 0), maxPosition());
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second, the same units as the scaled minimum fling
                // velocity.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                // Recycled at the end of each gesture; the next touch obtains a fresh tracker.
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    // The velocity is negated because an upward finger motion, which has negative
                    // velocity, must increase position; the fling is bounded to the item range.
                    scroller.fling(0, position, 0, -velocity, 0, 0, 0, maxPosition());
                }
                // Posted whether or not a fling started, so a slow release still snaps to the
                // nearest item.
                post(settle);
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a height of five items; resolveSize lets the parent's measure spec limit or
        // override it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        int middle = getHeight() / 2;
        int current = getCurrentItem();
        // Draws one item beyond each edge of the visible five, so items scrolling in appear before
        // they are whole; indices outside the adapter get null and are skipped.
        for (int i = current - VISIBLE_ITEMS / 2 - 1; i <= current + VISIBLE_ITEMS / 2 + 1; i++) {
            String text = adapter.getItem(i);
            if (text != null) {
                paint.setColor(i == current ? Color.BLACK : Color.GRAY);
                // The item's centre lies at middle plus its offset from position; subtracting half
                // of ascent plus descent moves the baseline so the text is vertically centred
                // there.
                float y = middle + i * itemHeight - position - (paint.ascent() + paint.descent()) / 2;
                canvas.drawText(text, getWidth() / 2f, y, paint);
            }
        }
    }
}
