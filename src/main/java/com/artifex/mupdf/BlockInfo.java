/*
 * Mutable holder for a block's x0/y0/x1/y1 box, index and lines.
 */
package com.artifex.mupdf;

public class BlockInfo {
    public float x0;
    public float y0;
    public float x1;
    public float y1;
    public int index;
    public LineInfo[] lines;
}
