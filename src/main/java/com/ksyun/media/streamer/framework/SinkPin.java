package com.ksyun.media.streamer.framework;

/**
 * Basic data sink pin type
 * @param <T> type of the frame data
 */
public abstract class SinkPin<T> {
    private boolean connected = false;

    /**
     * Called when a Sink was connected successfully
     */
    public synchronized void onConnected() {
        // SrcPin.connect calls this before it sends any cached format, so the sink is already
        // marked connected when its first onFormatChanged arrives.
        connected = true;
    }

    /**
     * Query if it is connected
     * @return if it is connected
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Called when it was disconnect
     * @param recursive flag passed on by the source pin's disconnect
     */
    public synchronized void onDisconnect(boolean recursive) {
        // The flag is not used here; only the connected state is cleared.
        connected = false;
    }

    /**
     * Called when it receives a format change notify
     * @param format the new format
     */
    public abstract void onFormatChanged(Object format);

    /**
     * Called when it receives a frame data
     * @param frame reference of the frame data
     */
    public abstract void onFrameAvailable(T frame);
}
