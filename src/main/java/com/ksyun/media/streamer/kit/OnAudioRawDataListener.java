package com.ksyun.media.streamer.kit;

/**
 * Audio raw data call back interface
 *
 * @deprecated
 */
@Deprecated
public interface OnAudioRawDataListener {
    /** Called when got audio frame capture */
    short[] OnAudioRawData(short[] data, int size, int sampleRate, int channels);
}
