/*
 * Leaf of the block-line-span-word tree: a box, WordUnicode, index, BlockF, LineF and spanF.
 */
package com.artifex.mupdf;

public class WordInfo {
    public float x0;
    public float y0;
    public float x1;
    public float y1;
    public int WordUnicode;
    public int index;
    public int BlockF;
    public int LineF;
    public int spanF;
}
