/*
 * Checks three small loader helpers. FadeInImageDisplayer.animate sets an AlphaAnimation of the
 * given duration, ImageSize swaps its sides on rotation and truncates when scaled, and
 * LoadingException maps its types to fixed messages.
 */
package com.gartetor.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.gartetor.loader.LoadingException.ExceptionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageHelpersTest {

    @Test
    public void fadeInAnimatesTheView() {
        View view = new View(RuntimeEnvironment.getApplication());
        FadeInImageDisplayer.animate(view, 200);
        assertTrue(view.getAnimation() instanceof AlphaAnimation);
        assertEquals(200, view.getAnimation().getDuration());
    }

    @Test
    public void imageSizeRotatesAndTruncates() {
        // toString prints width x height. A 90-degree rotation swaps 100 and 200; a 180-degree
        // rotation does not.
        assertEquals("200x100", new ImageSize(100, 200, 90).toString());
        assertEquals("100x200", new ImageSize(100, 200, 180).toString());
        // Scaling truncates: 101/2 and 51/2 give 50 and 25, while 99*0.5 = 49.5 gives 49 and
        // 51*0.5 = 25.5 gives 25.
        assertEquals("50x25", new ImageSize(101, 51).scaleDown(2).toString());
        assertEquals("49x25", new ImageSize(99, 51).scale(0.5f).toString());
    }

    @Test
    public void loadingExceptionMessages() {
        assertEquals("网络连接失败", new LoadingException(ExceptionType.IO_ERROR, null).getExceptionMessage());
        // IO_ERROR and NETWORK_DENIED share one message, and OUT_OF_MEMORY has a different one.
        assertEquals("网络连接失败", new LoadingException(ExceptionType.NETWORK_DENIED, null).getExceptionMessage());
        assertEquals("加载失败", new LoadingException(ExceptionType.OUT_OF_MEMORY, null).getExceptionMessage());
    }
}
