package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Image buffer filter: feeds each frame's buffer to doFilter, calling onSizeChanged first when
 * the size or strides change.
 */
public abstract class ImgTexBufFilter {
    protected GLRender mGLRender;
    protected int mOutputFormat;
    private int[] mStrides;
    private int mWidth;
    private int mHeight;

    public ImgTexBufFilter(GLRender glRender, int outputFormat) {
        mGLRender = glRender;
        mOutputFormat = outputFormat;
    }

    /**
     * Filters one frame and returns the filtered buffer.
     */
    public ByteBuffer filterFrame(ByteBuffer input, int[] strides, int width, int height) {
        if (mStrides == null || width != mWidth || height != mHeight || !Arrays.equals(strides, mStrides)) {
            mStrides = strides.clone();
            mWidth = width;
            mHeight = height;
            onSizeChanged(strides, width, height);
        }
        return doFilter(input, strides, width, height);
    }

    protected abstract void onSizeChanged(int[] strides, int width, int height);

    protected abstract ByteBuffer doFilter(ByteBuffer input, int[] strides, int width, int height);
}
