/*
 * Root of the native getPageWordInfo result: blocks, then lines, spans and words.
 */
package com.artifex.mupdf;

public class PageWordInfo {
    public BlockInfo[] blocks;
}
