package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's refresh-layout interface.
 */
public interface RefreshLayout {
    /** Finishes the refresh after delayMs. */
    void finishRefresh(int delayMs);
}
