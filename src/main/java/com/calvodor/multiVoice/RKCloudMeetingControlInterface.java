package com.calvodor.multiVoice;

/**
 * 成员对会议的控制
 */
public class RKCloudMeetingControlInterface {
    /**
     * 会议关闭
     */
    public static final int MEETING_CONTROL_CLOSE = 5000;

    /**
     * 会议静音
     */
    public static final int MEETING_CONTROL_MUTE = 5001;

    /**
     * 会议媒体静音
     */
    public static final int MEETING_CONTROL_MEDIA_MUTE = 5002;

    /**
     * 允许成员发送视频
     */
    public static final int MEETING_CONTROL_VIDEO_LOOK = 5003;

    /**
     * 踢人
     */
    public static final int MEETING_CONTROL_KICK = 5004;

}
