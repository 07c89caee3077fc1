/*
 * Adapts the plane-based buffer filter callbacks to a single stride for RGBA images: each
 * overridden hook passes only the first entry of the strides array on to the matching abstract
 * method that subclasses implement.
 */
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

import java.nio.ByteBuffer;

/**
 * RGBA image buffer filter
 */
public abstract class RGBABufFilter extends ImgTexBufFilter {
    private static final String TAG = "RGBABufFilter";

    public RGBABufFilter(GLRender glRender) {
        // 5: RGBA buffer format
        super(glRender, 5);
    }

    @Override
    protected void onSizeChanged(int[] strides, int width, int height) {
        // Packed RGBA data sits in one plane, so strides[0] is the row stride in bytes.
        onSizeChanged(strides[0], width, height);
    }

    @Override
    protected ByteBuffer doFilter(ByteBuffer input, int[] strides, int width, int height) {
        return doFilter(input, strides[0], width, height);
    }

    protected abstract void onSizeChanged(int stride, int width, int height);
    /**
     * Subclasses return the filtered buffer, which this override hands back unchanged.
     */
    protected abstract ByteBuffer doFilter(ByteBuffer input, int stride, int width, int height);
}
