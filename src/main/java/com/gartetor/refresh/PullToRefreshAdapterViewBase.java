/*
 * Pull-to-refresh container for lists. Its constructors only pass through to PullToRefreshBase,
 * which builds the refreshable view. setEmptyView routes the empty view to that view, using the
 * EmptyViewAware hook when the view offers one and the AdapterView method otherwise.
 */
package com.gartetor.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.gartetor.refresh.internal.EmptyViewAware;

/**
 * Pull-to-refresh container of an AdapterView.
 */
public abstract class PullToRefreshAdapterViewBase extends PullToRefreshBase {

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshAdapterViewBase(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	/**
	 * Shows the empty view through the list.
	 */
	public void setEmptyView(View emptyView) {
		// An EmptyViewAware list sends its own setEmptyView to this container, so the internal
		// hook hands the view back without going round again. Any other refreshable view must be
		// an AdapterView, or the cast throws ClassCastException.
		if (mRefreshableView instanceof EmptyViewAware) {
			((EmptyViewAware) mRefreshableView).setEmptyViewInternal(emptyView);
		} else {
			((AdapterView<?>) mRefreshableView).setEmptyView(emptyView);
		}
	}
}
