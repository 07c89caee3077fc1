/*
 * Pager host that passes cursor movement to its pager widget, which must be a
 * FragmentPagerWidgetWithCursor. It empties the parent's matrix-based cursor setup and offset
 * steps.
 */
package com.android.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class FragmentPagerHostWithCursor extends FragmentPagerHost implements ViewPager.OnPageChangeListener {
	
	/** The current tab. */
	protected int mCurrentPager = -1;

	public FragmentPagerHostWithCursor(Context context) {
		super(context);
		initPagerHost();
	}

	public FragmentPagerHostWithCursor(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPagerHost();
	}

	private void initPagerHost(){
		setFocusableInTouchMode(true);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		mCurrentPager = -1;
	}
	
	/**
	 * This is empty, so addPager and the widget's layout pass leave the cursor for moveCursor to
	 * place.
	 */
	protected void initCursorOffset(){
		
	}
	
	/**
	 * 标签选择变化，移动下划线
	 * 
	 * @param fromIndex
	 *            : 移动开始的位置
	 * @param toIndex
	 *            : 移动截止的位置
	 * 
	 */
	protected void moveCursor(int fromIndex, int toIndex) {
		// mPagerWidget 必须是 FragmentPagerWidgetWithCursor
		((FragmentPagerWidgetWithCursor)mPagerWidget).moveCursor(toIndex);
		
	}
	
	@Override
	protected void initCursor() {
	}
}
