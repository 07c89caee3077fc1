/*
 * Meeting media types, audio 1 and video 2, each mapped to an int read with getMeetingType.
 */
package com.calvodor.multiVoice;

/**
 * 会议的类型
 */
public enum RKCloudMeetingType {

    MEETING_TYPE_AUDIO(1),

    MEETING_TYPE_VIDEO(2);

    private int meetingType;

    RKCloudMeetingType(int meetingType) {
        this.meetingType = meetingType;
    }

    public final int getMeetingType() {
        return meetingType;
    }
}
