/*
 * Shared numeric constants for the HTTP timeout, the image buffer size (20 KB) and animation
 * durations.
 */
package com.android.common;

public class CommonConstants {

    public static final int HTTP_TIMEOUT = 30000;

    public static final int IMAGE_BUFFER_SIZE = 1024 * 20;

    public static final int ANIM_DURATION_VIEWPAGER = 400;//viewpager 切换动画时间

    public static final int ANIM_DURATION_CURSOR = 300;
}
