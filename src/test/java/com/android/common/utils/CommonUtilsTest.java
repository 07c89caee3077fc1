/*
 * Checks the click throttles: a repeat inside the 300 ms window counts as fast, and a repeat after
 * it does not.
 */
package com.android.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void aSecondTapInsideTheWindowIsFast() throws Exception {
        // The result is not asserted: this call only starts the window, because the shared timer's
        // earlier state is unknown.
        CommonUtils.isFastClick(300);
        assertTrue(CommonUtils.isFastClick(300));
        Thread.sleep(350);
        assertFalse(CommonUtils.isFastClick(300));

        // Returns false right after the plain calls, so this throttle keeps its own timer.
        assertFalse(CommonUtils.isForwardExecutorFastClick(300));
        assertTrue(CommonUtils.isForwardExecutorFastClick(300));
    }

    @Test
    public void tagsAreTimedApart() throws Exception {
        assertFalse(CommonUtils.isFastClick("share", 300));
        assertTrue(CommonUtils.isFastClick("share", 300));
        assertFalse(CommonUtils.isFastClick("open", 300));
        // A new String with equal text still repeats the tag, so tags match by equality, not
        // identity.
        assertTrue(CommonUtils.isFastClick(new String("open"), 300));
        Thread.sleep(350);
        assertFalse(CommonUtils.isFastClick("open", 300));

        Object button = new Object();
        assertFalse(CommonUtils.isFastClick(button, 300));
        assertTrue(CommonUtils.isFastClick(button, 300));
        assertFalse(CommonUtils.isFastClick(new Object(), 300));
    }
}
