/*
 * Mute kinds for the manager's mute call, each carrying an integer code: audio 1, video 2 and all
 * 3, read with getMute.
 */
package com.calvodor.multiVoice;

/**
 * 会议静音的类型
 */
public enum RKCloudMeetingMuteType {

    MEETING_MUTE_TYPE_AUDIO(1),

    MEETING_MUTE_TYPE_VIDEO(2),

    MEETING_MUTE_TYPE_ALL(3);

    private int mute;

    RKCloudMeetingMuteType(int mute) {
        this.mute = mute;
    }

    public final int getMute() {
        return mute;
    }
}
