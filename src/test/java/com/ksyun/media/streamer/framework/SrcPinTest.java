/*
 * Exercises the source pin's fan-out to sink pins. Every callback a sink receives is recorded in
 * events as text, so delivery order can be compared in one assertion. The first test covers format
 * replay on connect, a repeated connect, frame delivery, an end-of-stream flag and the two
 * disconnect forms. The second checks the audio frame's constructor and copy constructor.
 */
package com.ksyun.media.streamer.framework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SrcPinTest {
    /**
     * Shared by the sinks of one test. JUnit builds a new instance per test, so the list starts
     * empty each time.
     */
    private final List<String> events = new ArrayList<>();

    private SinkPin<AVBufFrame> sink(final String name) {
        return new SinkPin<AVBufFrame>() {
            @Override
            public void onFormatChanged(Object format) {
                events.add(name + " format " + format);
            }

            @Override
            public void onFrameAvailable(AVBufFrame frame) {
                events.add(name + " frame " + frame.pts);
            }
        };
    }

    private static AVBufFrame frame(long pts, int flags) {
        AVBufFrame frame = new AVBufFrame();
        frame.pts = pts;
        frame.flags = flags;
        return frame;
    }

    @Test
    public void connectReplaysFansOutEndsAndDisconnects() {
        SrcPin<AVBufFrame> src = new SrcPin<>();
        SinkPin<AVBufFrame> a = sink("a");
        SinkPin<AVBufFrame> b = sink("b");
        src.connect(a);
        // The format is cached, so b still receives it even though it connects afterwards.
        src.onFormatChanged("f1");
        src.connect(b);
        // Connecting a again does not double its deliveries.
        src.connect(a);
        src.onFrameAvailable(frame(1, 0));
        src.onFrameAvailable(frame(2, 4));
        src.connect(sink("late"));
        // b gets the cached format, a's second connect is ignored, the late sink gets none after the end of stream
        assertEquals(List.of("a format f1", "b format f1", "a frame 1", "b frame 1", "a frame 2", "b frame 2"), events);

        // Disconnecting one sink leaves the others attached.
        src.disconnect(a, false);
        assertFalse(a.isConnected());
        assertTrue(b.isConnected());
        // The one-argument form detaches every remaining sink, and the pin then reports itself
        // unconnected.
        src.disconnect(true);
        assertFalse(b.isConnected());
        assertFalse(src.isConnected());
    }

    @Test
    public void audioFrameSetsAndCopiesTimestamps() {
        AudioBufFormat format = new AudioBufFormat();
        ByteBuffer buf = ByteBuffer.allocate(4);
        // The third argument sets pts, dts starts at the same value, and flags start at 0.
        AudioBufFrame frame = new AudioBufFrame(format, buf, 42);
        assertEquals(42, frame.dts);
        assertEquals(0, frame.flags);
        frame.flags = 4;
        frame.dts = 40;

        // The copy shares the buffer and format objects and takes pts, dts and flags as they stand
        // after the changes above.
        AudioBufFrame copy = new AudioBufFrame(frame);
        assertSame(buf, copy.buf);
        assertSame(format, copy.format);
        assertEquals(42, copy.pts);
        assertEquals(40, copy.dts);
        assertEquals(4, copy.flags);
    }
}
