package com.ksyun.media.streamer.framework;

import java.nio.ByteBuffer;

/**
 * A/V frame with buffer data
 * @see AudioBufFrame
 */
public class AVBufFrame extends AVFrameBase {
    /**
     * Frame payload; the AudioBufFrame copy constructor shares this reference rather than copying
     * it.
     */
    public ByteBuffer buf;
    public long avPacketOpaque;
}
