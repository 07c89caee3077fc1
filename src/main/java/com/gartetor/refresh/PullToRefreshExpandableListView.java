/*
 * Supplies an ExpandableListView as the scrolling child of a vertical pull-to-refresh container.
 * createRefreshableView passes the list-type flag to createListView, which builds a sliding list
 * for type 1 and otherwise a plain internal list, using an over-scroll-aware subclass on API 9 and
 * later. The internal lists send setEmptyView calls to the outer container and offer
 * setEmptyViewInternal to reach the list's own implementation.
 */
package com.gartetor.refresh;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.gartetor.refresh.internal.EmptyViewAware;
import com.gartetor.widget.SlideExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase{

	public PullToRefreshExpandableListView(Context context) {
		super(context);
	}

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshExpandableListView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshExpandableListView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}
	
	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs, int mListViewType) {
		return createListView(context, attrs, mListViewType);
	}
	
	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}
	
	protected ExpandableListView createListView(Context context, AttributeSet attrs, int mListViewType) {
		ExpandableListView lv;
		// Type 1 is tested before the SDK level, so it yields a SlideExpandableListView on every
		// API level; any other value falls through to the internal lists.
		if(mListViewType == 1) {
			lv = new SlideExpandableListView(context, attrs);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			lv = new InternalExpandableListViewSDK9(context, attrs);
		} else {
			lv = new InternalExpandableListView(context, attrs);
		}
		// Using android.R.id.list keeps the standard list id, so lookups by that id find this
		// view.
		lv.setId(android.R.id.list);
		return lv;
	}
	
	public class InternalExpandableListViewSDK9 extends InternalExpandableListView {

		public InternalExpandableListViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);

			// The list scrolls normally first and its return value is kept; this container is then
			// passed the same deltas, scroll positions and touch flag.
			OverScrollHelper.overScrollBy(PullToRefreshExpandableListView.this, deltaX, scrollX, deltaY, scrollY,
					isTouchEvent);

			return returnValue;
		}
	}
	
	class InternalExpandableListView extends ExpandableListView implements EmptyViewAware {
		
		public InternalExpandableListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * Empty views go to the outer container instead of being set on the list directly.
		 */
		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshExpandableListView.this.setEmptyView(emptyView);
		}

		/**
		 * Calls ExpandableListView's own setEmptyView, which the override above bypasses.
		 */
		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}

	}
}
