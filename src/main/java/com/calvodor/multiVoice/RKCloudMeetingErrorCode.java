/*
 * Adds meeting-specific error codes to those inherited from RKCloudErrorCode: specific failures
 * use 4001 to 4007, and the general reason 0x0FA0 equals 4000, just below that range.
 */
package com.calvodor.multiVoice;

import com.calvodor.sdkbase.RKCloudErrorCode;

public class RKCloudMeetingErrorCode extends RKCloudErrorCode {

    /**
     * 会议不存在
     */
    public static final int MEETING_CONF_NOT_EXIST = 4001;

    /**
     * 不能邀请自己参加会议
     */
    public static final int MEETING_CONF_CANNOT_INVITE_OWN = 4002;

    /**
     * 拨打超时
     */
    public static final int MEETING_CONF_DIAL_TIMEOUT = 4003;

    /**
     * 无权限，非法操作
     */
    public static final int MEETING_CONF_NO_AUTH = 4004;

    /**
     * 静音操作失败
     */
    public static final int MEETING_CONF_UNMUTE_FAILED = 4005;

    /**
     * 被踢出会议
     */
    public static final int MEETING_CONF_BE_KICKED = 4006;

    public static final int MEETING_CONF_UNVMUTE_FAILED = 4007;

    /**
     * 通用原因
     */
    public static final int MEETING_CONF_NO_REASON = 0x0FA0;

}
