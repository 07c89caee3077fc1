/*
 * Package-private block, line, span and offset indices, returned as arrays by
 * getCurrentPageTextInfo.
 */
package com.artifex.mupdf;

public class CurrentPageTextInfo {
    int blockId;
    int lineId;
    int spanId;
    int offset;

}
