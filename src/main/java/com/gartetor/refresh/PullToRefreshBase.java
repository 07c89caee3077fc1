package com.gartetor.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Container that holds the refreshable view built by the subclass.
 */
public abstract class PullToRefreshBase extends LinearLayout {

	public enum Mode {
	}

	public enum AnimationStyle {
	}

	public enum Orientation {
		VERTICAL
	}

	View mRefreshableView;

	public PullToRefreshBase(Context context) {
		this(context, (AttributeSet) null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		// Nothing sets a list type yet, so the subclass is asked for type 0.
		mRefreshableView = createRefreshableView(context, attrs, 0);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public PullToRefreshBase(Context context, Mode mode) {
		this(context);
	}

	public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) {
		this(context);
	}

	public abstract Orientation getPullToRefreshScrollDirection();

	protected abstract View createRefreshableView(Context context, AttributeSet attrs, int listViewType);
}
