package com.ksyun.media.streamer.framework;

import java.util.LinkedList;
import java.util.List;

/**
 * Basic data source pin type
 * @param <T> type of the frame data
 */
public class SrcPin<T> {
    /**
     * Sinks are kept in connection order, and every format and frame reaches them in that order
     * while this pin's lock is held.
     */
    protected List<SinkPin<T>> sinks = new LinkedList<>();
    /**
     * Last format seen, replayed to sinks that connect later; null until the first format and
     * again after an end-of-stream frame.
     */
    protected Object format;

    /**
     * Query if it is connected to a sink
     * @return true if it is connected
     */
    public synchronized boolean isConnected() {
        return !sinks.isEmpty();
    }

    /**
     * Connect to a sink
     * @param sink the sink to connect
     */
    public synchronized void connect(SinkPin<T> sink) {
        // A sink already in the list is ignored, so it never receives a frame twice and never gets
        // a second onConnected.
        if (sinks.contains(sink)) {
            // has been connected
            return;
        }
        sinks.add(sink);
        sink.onConnected();
        // A sink joining mid-stream gets the cached format at once, before any frame it will
        // receive.
        if (format != null)
            sink.onFormatChanged(format);
    }

    /**
     * Called when it received a format change notify
     * @param format the new format
     */
    public synchronized void onFormatChanged(Object format) {
        /** save the format, and then notify all sinks */
        this.format = format;
        for (SinkPin<T> sink : sinks) {
            sink.onFormatChanged(format);
        }
    }

    /**
     * Called when it received a frame data
     * @param frame reference of the frame data
     */
    public synchronized void onFrameAvailable(T frame) {
        /** notify all sinks with the frame */
        for (SinkPin<T> sink : sinks) {
            sink.onFrameAvailable(frame);
        }

        /** clear format cache on end-of-stream flag (4) */
        if (frame != null && (((AVFrameBase)frame).flags & 4) != 0) {
            format = null;
        }
    }

    /**
     * Disconnect all sinks
     * @param recycle true if disconnect for recycle
     */
    public synchronized void disconnect(boolean recycle) {
        disconnect(null, recycle);
    }

    /**
     * Disconnect from a sink
     * @param sink the sink to disconnect, disconnect all sinks if it is null
     * @param recycle true if disconnect for recycle
     */
    public synchronized void disconnect(SinkPin<T> sink, boolean recycle) {
        // The sink is notified before removal, even if it was never in the list.
        if (sink != null) {
            sink.onDisconnect(recycle);
            sinks.remove(sink);
        } else {
            for (SinkPin<T> sinkPin : sinks) {
                sinkPin.onDisconnect(recycle);
            }
            // Cleared after the loop, since removing inside the for-each would throw
            // ConcurrentModificationException.
            sinks.clear();
        }
    }
}
