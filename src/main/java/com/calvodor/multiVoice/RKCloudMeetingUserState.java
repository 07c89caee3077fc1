/*
 * Integer codes for attendee state changes: 1 and 2 for joining and leaving, 3 to 8 for audio and
 * video mute changes including being muted by others, 9 for being kicked out, and 13 and 14 for
 * the BEHOST and CANCELHOST pair.
 */
package com.calvodor.multiVoice;

/**
 * 与会人员的状态
 */
public class RKCloudMeetingUserState {
    /**
     * 与会人员进入
     */
    public static final int MEETING_USER_STATE_IN = 1;

    /**
     * 与会人员退出
     */
    public static final int MEETING_USER_STATE_OUT = 2;

    /**
     * 与会人员取消静音
     */
    public static final int MEETING_USER_STATE_UNMUTE = 3;

    /**
     * 与会人员静音
     */
    public static final int MEETING_USER_STATE_MUTE = 4;

    /**
     * 被静音
     */
    public static final int MEETING_USER_STATE_BEMUTE = 5;

    /**
     * 6 and 7 pair with 3 and 4 the way 8 pairs with 5, the video counterpart described below.
     */
    public static final int MEETING_USER_STATE_UNVMUTE = 6;

    /**
     * 视频静音状态
     */
    public static final int MEETING_USER_STATE_VMUTE = 7;

    /**
     * 被视频静音
     */
    public static final int MEETING_USER_STATE_BEVMUTE = 8;

    /**
     * 踢出会议
     */
    public static final int MEETING_USER_STATE_KICKOUT = 9;

    public static final int MEETING_USER_STATE_BEHOST = 13;

    public static final int MEETING_USER_STATE_CANCELHOST = 14;

}
