/*
 * Video clarity levels low, medium and high, coded 0 to 2 and read with getQuality for
 * setVideoQuality.
 */
package com.calvodor.multiVoice;

/**
 * 视频的清晰度
 */
public enum RKVMVideoQuality {

    VIDEO_QUALITY_LOW(0),

    VIDEO_QUALITY_MEDIUM(1),

    VIDEO_QUALITY_HIGH(2);

    private int quality;

    RKVMVideoQuality(int quality) {
        this.quality = quality;
    }

    public final int getQuality() {
        return quality;
    }

}
