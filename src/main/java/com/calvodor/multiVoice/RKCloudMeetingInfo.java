/*
 * Abstract holder of a meeting's public state: call state, meeting type, three on/off flags that
 * start false, an extension string, and two string constants for meeting kinds.
 */
package com.calvodor.multiVoice;

/**
 * 会议信息
 */
public abstract class RKCloudMeetingInfo {


    public final static String MEETING_TYPE_MUTLMEETING = "1";
    public static String MEETING_TYPE_INTERCOM = "2";

    /**
     * 返回会议当前的状态
     */
    public int callState;

    /**
     * 返回会议类型
     */
    public int meetingType;

    public boolean currentMeetingState = false;

    public boolean currentMeetingAudioState = false;

    public boolean currentMeetingVedioState = false;

    /**
     * 附加属性
     */
    public String extension;


}
