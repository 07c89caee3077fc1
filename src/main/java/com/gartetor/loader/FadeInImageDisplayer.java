/*
 * Holds a fade-in duration in milliseconds as an ImageDisplayer setting and offers a static helper
 * that fades a view in through Universal Image Loader's FadeInBitmapDisplayer.
 */
package com.gartetor.loader;

import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class FadeInImageDisplayer implements ImageDisplayer {

    private int durationMillis;

    /**
     * @param durationMillis
     *            Duration of bitmap displaying animation (in milliseconds)
     */
    public FadeInImageDisplayer(int durationMillis) {
        this.durationMillis = durationMillis;
    }

    public int getDurationMillis() {
        return durationMillis;
    }

    public void setDurationMillis(int durationMillis) {
        this.durationMillis = durationMillis;
    }

    /**
     * Static, so it uses the duration argument and never the stored field.
     */
    public static void animate(View imageView, int durationMillis) {
        FadeInBitmapDisplayer.animate(imageView, durationMillis);
    }



}
