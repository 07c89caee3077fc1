package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout, the pull-to-refresh container: while pulling is on and its child
 * is scrolled to the top, a pull down past 64dp starts a refresh. It draws no header.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final int threshold;
    private boolean enabled = true;
    private boolean refreshing;
    private OnRefreshListener listener;
    private float downY;

    /**
     * The library also has a constructor taking only a Context.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    /** Switches pulling on or off. */
    public void setEnableRefresh(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void finishRefresh(int delayMs) {
        // Only clears the refreshing flag after delayMs; the library's finishRefresh also animates
        // its header back and returns the layout for chaining.
        postDelayed(() -> refreshing = false, delayMs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        return enabled && !refreshing && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && event.getY() - downY > touchSlop && !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled && !refreshing && event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() - downY > threshold) {
            refreshing = true;
            if (listener != null) {
                listener.onRefresh(this);
            }
        }
        return true;
    }
}
