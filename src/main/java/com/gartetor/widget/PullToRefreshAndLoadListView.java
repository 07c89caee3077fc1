package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshAndLoadListView extends PullToRefreshListView {

	public PullToRefreshAndLoadListView(Context context) {
		super(context);
	}

	public PullToRefreshAndLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshAndLoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
