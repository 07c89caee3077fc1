package com.ksyun.media.streamer.framework;

import java.nio.ByteBuffer;

/**
 * Audio frame with buffer data
 */
public class AudioBufFrame extends AVBufFrame {
    public AudioBufFormat format;
    /**
     * constructor
     * @param format the format of buffer
     * @param data data of the buffer
     * @param pts pts of the frame
     */
    public AudioBufFrame(AudioBufFormat format, ByteBuffer data, long pts) {
        this.format = format;
        this.buf = data;
        // The decode timestamp is set equal to the presentation timestamp, and flags start
        // cleared.
        this.dts = pts;
        this.pts = pts;
        this.flags = 0;
    }

    /**
     * constructor
     * @param srcBuf source object
     */
    public AudioBufFrame(AudioBufFrame srcBuf) {
        this.format = srcBuf.format;
        // Shallow copy: both frames share the same ByteBuffer and format object, so a position or
        // limit change made through one shows in the other.
        this.buf = srcBuf.buf;
        this.dts = srcBuf.dts;
        this.pts = srcBuf.pts;
        this.flags = srcBuf.flags;
    }
}
