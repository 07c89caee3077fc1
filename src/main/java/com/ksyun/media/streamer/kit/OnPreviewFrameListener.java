package com.ksyun.media.streamer.kit;

/**
 * Preview buffer call back interface
 *
 * @deprecated
 */
@Deprecated
public interface OnPreviewFrameListener {
    /**
     * Receives raw preview bytes with their dimensions and whether the front camera captured them.
     */
    void onPreviewFrame(byte[] data, int width, int height, boolean isFrontCamera);
}
