/*
 * Integer codes for a meeting call's state, from idle (0) through preparing, ringback, answer and
 * hangup to inviting (5).
 */
package com.calvodor.multiVoice;

/**
 * 会议通话状态
 */
public class RKCloudMeetingCallState {
    /**
     * 空闲
     */
    public static final int MEETING_CALL_IDLE = 0;

    /**
     * 拨出去
     */
    public static final int MEETING_CALL_PREPARING = 1;

    /**
     * 回铃
     */
    public static final int MEETING_CALL_RINGBACK = 2;

    /**
     * 接听
     */
    public static final int MEETING_CALL_ANSWER = 3;

    /**
     * 通话中挂断
     */
    public static final int MEETING_CALL_HANGUP = 4;

    public static final int MEETING_CALL_INVITING = 5;

}
