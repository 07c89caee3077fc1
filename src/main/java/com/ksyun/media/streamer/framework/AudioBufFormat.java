package com.ksyun.media.streamer.framework;

/**
 * Format of an audio buffer frame
 */
public class AudioBufFormat {
    public AudioBufFormat() {
    }
}
