/*
 * Holds a line's x0/y0/x1/y1 box, index, BlockF and its spans.
 */
package com.artifex.mupdf;

public class LineInfo {
    public float x0;
    public float y0;
    public float x1;
    public float y1;
    public int index;
    public int BlockF;
    public SpanInfo[] spans;
}
