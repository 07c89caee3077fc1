/*
 * Draws a 1dp grey baseline along the bottom of the pager strip, with a coloured cursor segment
 * under the selected pager child. The cursor width comes from the first visible child with nonzero
 * width, measured on layout. The cursor's x position is set directly by setCurrentPager, or slid
 * by moveCursor through a Scroller that computeScroll polls each frame. cursorWidth 0 and oldIndex
 * -1 mean "not yet known", and removeAllViews resets both.
 */
package com.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Scroller;

import com.android.common.CommonConstants;
import com.gartetor.util.DisplayUtil;

public class FragmentPagerWidgetWithCursor extends FragmentPagerWidget {

	private Paint paintBgLine, paintCursorLine;
	/**
	 * cursorWidth stays 0 until onLayout finds a measured child, and onDraw skips the cursor while
	 * it is 0; cursorX is the cursor's left edge in pixels.
	 */
	private int line_height, cursorWidth = 0, cursorX = 0;
	/**
	 * -1 means moveCursor has no previous index to animate from, so its next call jumps instead of
	 * sliding.
	 */
	private int oldIndex = -1;

	public FragmentPagerWidgetWithCursor(Context context) {
		super(context);
	}

	public FragmentPagerWidgetWithCursor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FragmentPagerWidgetWithCursor(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private Scroller mScroller;

	@Override
	protected void initPagerWidget() {
		super.initPagerWidget();
		// Without this flag a ViewGroup skips onDraw, and neither line would appear.
		setWillNotDraw(false);
		mScroller = new Scroller(getContext());

		// Must be set before createPaint, because both paints take their stroke width from it.
		line_height = DisplayUtil.dpToPx(getContext(), 1.0f);
		paintBgLine = createPaint();
		paintCursorLine = createPaint();

		paintBgLine.setColor(0xFFD2D2D2);
		paintCursorLine.setColor(0xFF7C9D39);
	}

	private Paint createPaint() {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStrokeWidth(line_height);
		return p;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Measures only once; later layouts keep the first width until removeAllViews clears it.
		if (cursorWidth == 0) {
			final int count = getChildCount();
			for (int i = 0; i < count; i++) {
				final View child = getChildAt(i);
				if (child.getVisibility() == View.VISIBLE) {
					cursorWidth = child.getWidth();
					if (cursorWidth > 0) {
						break;
					}
				}
			}

			cursorX = getViewLeft(mSelectedPager);
			Log.d("FragmentPagerWidgetWithCursor", "onLayout:cursorX:"
					+ cursorX);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Places the line one stroke-height above the bottom, e.g. height 48 and line_height 3
		// give y = 45.
		float y = getHeight() - line_height;
		canvas.drawLine(0, y, getWidth(), y, paintBgLine);
		if (cursorWidth > 0) {
			canvas.drawLine(cursorX, y, cursorX + cursorWidth, y, paintCursorLine);
			Log.d("FragmentPagerWidgetWithCursor", "onDraw:cursorX:" + cursorX);
		}
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
		// Clearing these makes the next layout re-measure the width and the next moveCursor jump
		// without animating.
		cursorWidth = 0;
		oldIndex = -1;
		mScroller.abortAnimation();
	}

	@Override
	public void setCurrentPager(int index) {
		super.setCurrentPager(index);
		cursorX = getViewLeft(mSelectedPager);
		Log.d("FragmentPagerWidgetWithCursor", "setCurrentPager:cursorX:"
				+ cursorX);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		// Advances the cursor only while a moveCursor animation is running, and redraws until it
		// ends.
		if (mScroller.computeScrollOffset()) {
			cursorX = mScroller.getCurrX();
			postInvalidate();
		}
	}

	public void moveCursor(int index) {
		mScroller.abortAnimation();
		// Indexes 0 and the last child leave the cursor where it is, though any running slide is
		// still stopped.
		if (index == 0 || index == getChildCount() - 1) {
			return;
		}

		if (oldIndex == -1) {
			oldIndex = index;
			cursorX = getViewLeft(index);
			Log.d("FragmentPagerWidgetWithCursor", "moveCursor:cursorX:"
					+ cursorX);
			postInvalidate();
			return;
		}

		int oldLeft = getViewLeft(oldIndex);
		int left = getViewLeft(index);
		if (oldLeft != left) {
			// Slides from the old left to the new one, e.g. oldLeft 100 and left 300 scroll x from
			// 100 by 200 over ANIM_DURATION_CURSOR.
			mScroller.startScroll(oldLeft, 0, left - oldLeft, 0, CommonConstants.ANIM_DURATION_CURSOR);
			postInvalidate();
		}
		oldIndex = index;
	}

	private int getViewLeft(int index) {
		View v = getChildPagerViewAt(index);
		// A missing child yields -1, which becomes a cursor position just off the left edge.
		return v == null ? -1 : v.getLeft();
	}
}
