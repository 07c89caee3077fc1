package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's refresh-layout interface (obfuscated names kept).
 */
public interface RefreshLayout {
    /** Finishes the refresh after delayMs. */
    void h(int delayMs);
}
