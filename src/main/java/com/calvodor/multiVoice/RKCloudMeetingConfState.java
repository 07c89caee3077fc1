/*
 * Integer codes 0 to 6 for meeting-level state: init, start and end, then mute and unmute (3 and
 * 4) and the VMUTE and UNVMUTE pair (5 and 6).
 */
package com.calvodor.multiVoice;

/**
 * 会议状态
 */
public class RKCloudMeetingConfState {
    /**
     * 初始化
     */
    public static final int MEETING_STATE_INIT = 0;

    /**
     * 会议开始
     */
    public static final int MEETING_STATE_START = 1;

    /**
     * 会议结束
     */
    public static final int MEETING_STATE_END = 2;

    /**
     * 静音
     */
    public static final int MEETING_STATE_MUTE = 3;

    /**
     * 取消静音
     */
    public static final int MEETING_STATE_UNMUTE = 4;

    public static final int MEETING_STATE_VMUTE = 5;

    public static final int MEETING_STATE_UNVMUTE = 6;

}
