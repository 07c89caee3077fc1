package com.ksyun.media.streamer.framework;

/**
 * Base of all A/V frames: timestamps and flags
 */
public class AVFrameBase {
    public long pts;
    public long dts;
    /**
     * Frame flags; 4 marks the end of the stream.
     */
    public int flags;
}
