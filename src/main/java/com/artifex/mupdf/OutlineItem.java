package com.artifex.mupdf;

/**
 * One outline entry as native getOutlineInternal returns it: its depth from 0, its title and the
 * index of its target page.
 */
public class OutlineItem {
    public final int level;
    public final String title;
    public final int page;

    public OutlineItem(int level, String title, int page) {
        this.level = level;
        this.title = title;
        this.page = page;
    }
}
