/*
 * Resolution choices for video or shared content passed to dial, coded 0 (NULL), 1 (480) and 2
 * (720) and read with getRslType.
 */
package com.calvodor.multiVoice;

/**
 * 视频和共享的分辨率类型
 */
public enum RKCloudVMRslType {

    VIDEO_MEETING_RSL_NULL(0),

    VIDEO_MEETING_RSL_480(1),

    VIDEO_MEETING_RSL_720(2);

    private int rslType;

    RKCloudVMRslType(int rslType) {
        this.rslType = rslType;
    }

    public final int getRslType() {
        return rslType;
    }


}
