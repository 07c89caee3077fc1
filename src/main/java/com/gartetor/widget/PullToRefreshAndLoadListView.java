/*
 * Keeps at most one next-page request pending: onScroll sets loadingNextPage and shows the spinner
 * footer before calling the listener. Only loadNextPageComplete clears the flag and hides the
 * spinner, so a caller that never calls it gets no further pages.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ProgressBar;

/**
 * A pull-to-refresh list that asks for the next page when its last row comes into view while it
 * has more data, once until loadNextPageComplete. A footer row shows the next-page load.
 */
public class PullToRefreshAndLoadListView extends PullToRefreshListView {

	private LoadNextPageListener loadNextPageListener;
	private boolean loadingNextPage;
	/**
	 * False until setHasMoreData(true), so no page is requested before the caller reports that
	 * there is one.
	 */
	private boolean hasMoreData;
	private ProgressBar footer;

	public PullToRefreshAndLoadListView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshAndLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullToRefreshAndLoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		footer = new ProgressBar(getContext());
		footer.setVisibility(GONE);
		addFooterView(footer, null, false);
		// The list keeps a single scroll listener, so a later setOnScrollListener call replaces
		// this one and stops paging.
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// True once the last row is in view. For example, 12 as first plus 9 visible
				// against 21 total gives 21 >= 21. A list that fits on screen matches at once.
				if (firstVisibleItem + visibleItemCount >= totalItemCount && hasMoreData && !loadingNextPage
						&& loadNextPageListener != null) {
					loadingNextPage = true;
					footer.setVisibility(VISIBLE);
					loadNextPageListener.onLoadNextPage();
				}
			}
		});
	}

	public void setLoadNextPageListener(LoadNextPageListener loadNextPageListener) {
		this.loadNextPageListener = loadNextPageListener;
	}

	public boolean isLoadingNextPage() {
		return loadingNextPage;
	}

	public void loadNextPageComplete() {
		loadingNextPage = false;
		footer.setVisibility(GONE);
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

	public interface LoadNextPageListener {
		void onLoadNextPage();
	}
}
