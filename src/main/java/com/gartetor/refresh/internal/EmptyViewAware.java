package com.gartetor.refresh.internal;

import android.view.View;

/**
 * A list whose own setEmptyView goes to its pull-to-refresh container; the container hands the view
 * back through setEmptyViewInternal.
 */
public interface EmptyViewAware {

	void setEmptyViewInternal(View emptyView);
}
