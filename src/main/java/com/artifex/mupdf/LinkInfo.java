package com.artifex.mupdf;

import android.graphics.RectF;

/**
 * A link on a page, as native getPageLinksInternal returns it: its rectangle and the target page,
 * counted from 0.
 */
public class LinkInfo {
    public final RectF rect;
    public final int page;

    public LinkInfo(float left, float top, float right, float bottom, int page) {
        this.rect = new RectF(left, top, right, bottom);
        this.page = page;
    }
}
