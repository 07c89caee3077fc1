package com.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class FragmentPagerWidget extends LinearLayout implements View.OnFocusChangeListener {

	private OnPagerSelectionChanged mSelectionChangedListener;

	protected int mSelectedPager = 0;

	interface OnPagerSelectionChanged {
		void onPagerSelectionChanged(int pagerIndex, boolean clicked);
	}

	public FragmentPagerWidget(Context context) {
		this(context, null);
	}

	public FragmentPagerWidget(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public FragmentPagerWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);

		// Style.
		initPagerWidget();
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Child bounds change on layout, so the host re-centres its cursor. host is null until
		// setup() calls setHost.
		if (changed && this.host != null) {
			this.host.initCursorOffset();
		}
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Always draw the selected pager last, so that drop shadows are drawn
		// in the correct z-order.
		if (i == childCount - 1) {
			// The selected child is drawn last and later ones shift down one. With 4 children and
			// 1 selected, the order is 0, 2, 3, 1.
			return mSelectedPager;
		} else if (i >= mSelectedPager) {
			return i + 1;
		} else {
			return i;
		}
	}
	
	@Override public void removeAllViews() {
		super.removeAllViews();
		// Resets to 0 so setCurrentPager never tries to deselect a removed child.
		mSelectedPager = 0;
	}

	protected void initPagerWidget() {
		setOrientation(HORIZONTAL);
		setFocusable(true);
		setChildrenDrawingOrderEnabled(true);
		
		setOnFocusChangeListener(this);
	}

	/**
	 * Returns the Pager indicator view at the specified index.
	 * 
	 * @param index
	 *            the index of the Pager indicator
	 * @return the indicator view, or null if the index is out of range
	 */
	public View getChildPagerViewAt(int index) {
		return getChildAt(index);
	}

	public int getPagerCount() {
		return getChildCount();
	}

	/**
	 * Propagates a children's drawable state change to the parent view.
	 * 
	 * @param child
	 *            the child that changed
	 */
	public void childDrawableStateChanged(View child) {
		if (getPagerCount() > 0 && child == getChildPagerViewAt(mSelectedPager)) {
			// To make sure that the bottom of the strip gets drawn
			invalidate();
		}

		super.childDrawableStateChanged(child);
	}

	public void setCurrentPager(int index) {
		// The range check also guarantees at least one child, so index mSelectedPager is valid
		// when unselected.
		if (index >= 0 && index < getPagerCount()) {
			getChildPagerViewAt(mSelectedPager).setSelected(false);
			mSelectedPager = index;
			getChildPagerViewAt(mSelectedPager).setSelected(true);
		}
	}

	public void focusCurrentPager(int index) {
		int oldSelected = mSelectedPager;
		setCurrentPager(index);
		if (oldSelected != index) {
			// Focus only moves when the selection actually changed.
			getChildPagerViewAt(index).requestFocus();
		}
	}

	/**
	 * Sets the enabled status of all the Pager indicators.
	 */
	@Override public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		final int count = getPagerCount();
		for (int i = 0; i < count; i++) {
			getChildPagerViewAt(i).setEnabled(enabled);
		}
	}

	@Override public void addView(View child) {
		if ( child.getLayoutParams() == null ){
			// Width 0 with weight 1 gives every indicator without its own params an equal share of
			// the strip.
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			lp.setMargins(0, 0, 0, 0);
			child.setLayoutParams(lp);
		}

		// Ensure you can navigate to the PagerContent with the hardware e.g. trackball
		child.setFocusable(true);
		child.setClickable(true);

		super.addView(child);

		// The click index is fixed when the view is added. It stays right only while views are
		// appended or all removed together.
		final int index = getPagerCount() - 1;
		child.setOnClickListener(new PagerClickListener(index));
		child.setOnFocusChangeListener(this);
	}
	
	void setPagerSelectionListener(OnPagerSelectionChanged listener) {
        mSelectionChangedListener = listener;
    }

	public void onFocusChange(View v, boolean hasFocus) {
		// Focus on the strip itself is passed to the selected indicator.
		if (v == this && hasFocus && getPagerCount() > 0) {
			getChildPagerViewAt(mSelectedPager).requestFocus();
			return;
		}
		if (hasFocus) {
			final int count = getPagerCount();
			for (int i = 0; i < count; i++) {
				if (getChildPagerViewAt(i) == v) {
					setCurrentPager(i);
					// Focus changes report clicked=false. The listener must be set before any
					// indicator gains focus.
					mSelectionChangedListener.onPagerSelectionChanged(i, false);
					break;
				}
			}
		}
	}
	
	 private class PagerClickListener implements View.OnClickListener {
         private final int mPagerIndex;

         private PagerClickListener(int pagerIndex) {
             mPagerIndex = pagerIndex;
         }

         public void onClick(View v) {
             NBSActionInstrumentation.onClickEventEnter(v, this);
             mSelectionChangedListener.onPagerSelectionChanged(mPagerIndex, true);
             NBSActionInstrumentation.onClickEventExit();
        }
    }
	 
	private FragmentPagerHost host;
	 
	public void setHost(FragmentPagerHost host){
		 this.host = host;
	}

}
