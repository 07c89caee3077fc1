/*
 * Checks that the RGBA buffer filter passes frames to doFilter and calls onSizeChanged once for
 * two frames of the same size, then again when the size changes. The anonymous subclass inverts
 * the three colour bytes of every pixel, keeps alpha, and counts size callbacks in sizeCalls.
 */
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RGBABufFilterTest {
    private int sizeCalls;

    private final RGBABufFilter invert = new RGBABufFilter(new GLRender()) {
        @Override
        protected void onSizeChanged(int stride, int width, int height) {
            sizeCalls++;
        }

        @Override
        protected ByteBuffer doFilter(ByteBuffer input, int stride, int width, int height) {
            ByteBuffer out = ByteBuffer.allocate(input.capacity());
            for (int i = 0; i < input.capacity(); i++) {
                // i % 4 == 3 picks the alpha byte of each four-byte pixel. The other bytes become
                // 255 minus their value, so 10 turns into 245.
                out.put(i, (byte) (i % 4 == 3 ? input.get(i) : 255 - input.get(i)));
            }
            return out;
        }
    };

    @Test
    public void filtersFramesAndReportsSizeChanges() {
        ByteBuffer pixel = ByteBuffer.wrap(new byte[]{10, 20, 30, (byte) 255});
        invert.filterFrame(pixel, new int[]{4}, 1, 1);
        // The second identical 1x1 frame with stride 4 adds no size call, which leaves the count
        // at 1.
        ByteBuffer out = invert.filterFrame(pixel, new int[]{4}, 1, 1);
        assertArrayEquals(new byte[]{(byte) 245, (byte) 235, (byte) 225, (byte) 255}, out.array());
        assertEquals(1, sizeCalls);

        // A 2x1 frame with stride 8 is a new size and raises the count to 2.
        invert.filterFrame(ByteBuffer.allocate(8), new int[]{8}, 2, 1);
        assertEquals(2, sizeCalls);
    }
}
