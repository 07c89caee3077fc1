package com.gartetor.refresh;

/**
 * Mirrors a list's overscroll onto its pull-to-refresh container.
 */
public class OverScrollHelper {

	/**
	 * The container scrolls to where the list's overscroll takes it, along the container's only
	 * direction, vertical.
	 */
	public static void overScrollBy(PullToRefreshBase view, int deltaX, int scrollX, int deltaY, int scrollY,
			boolean isTouchEvent) {
		view.scrollTo(0, scrollY + deltaY);
	}
}
