/*
 * A FrameLayout that only stores a swipe switch. Nothing here reads it, so the switch has effect
 * only through callers of isSwipeEnabled.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A row of SwipeListView / ContainerSwipeListView that can turn its swiping off.
 */
public class ViewSwipeListItem extends FrameLayout {

	/**
	 * Defaults to true, so rows swipe unless it is turned off.
	 */
	private boolean swipeEnabled = true;

	public ViewSwipeListItem(Context context) {
		super(context);
	}

	public ViewSwipeListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isSwipeEnabled() {
		return swipeEnabled;
	}

	public void setSwipeEnabled(boolean swipeEnabled) {
		this.swipeEnabled = swipeEnabled;
	}
}
