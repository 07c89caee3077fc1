/*
 * Checks what CircleProgressBar draws on a 100x100 layout at xhdpi. Each draw records a 360-degree
 * background arc and a 45-degree foreground arc, both with a stroke width of 4, and the second
 * draw starts the foreground arc 10 degrees further round.
 */
package com.android.common.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CircleProgressBarTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void aGreyRingWithAWhiteArcThatTurns() {
        CircleProgressBar bar = new CircleProgressBar(RuntimeEnvironment.getApplication());
        bar.layout(0, 0, 100, 100);
        RecordingCanvas canvas = new RecordingCanvas();
        bar.draw(canvas);
        // Drawing twice shows the foreground arc's start angle moving from 0 to 10 between draws,
        // while the background arc stays the same.
        bar.draw(canvas);
        assertEquals(Arrays.asList("ff878a8c 0 360 w4", "ffffffff 0 45 w4",
                "ff878a8c 0 360 w4", "ffffffff 10 45 w4"), canvas.arcs);
    }
}
