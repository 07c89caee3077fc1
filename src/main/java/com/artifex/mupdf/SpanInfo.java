/*
 * A span's box, index, BlockF, LineF and the words it holds.
 */
package com.artifex.mupdf;

public class SpanInfo {
    public float x0;
    public float y0;
    public float x1;
    public float y1;
    public int index;
    public int BlockF;
    public int LineF;
    public WordInfo[] words;
}
