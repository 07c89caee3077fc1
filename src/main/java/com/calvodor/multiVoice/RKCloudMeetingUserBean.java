/*
 * A mutable record of one attendee: the account name and mute flag sit behind accessors, while the
 * audio, video, member and role states are public ints. No values are checked, and the mute flag
 * starts false.
 */
package com.calvodor.multiVoice;

/**
 * 与会人员的Bean
 */
public class RKCloudMeetingUserBean {

    /**
     * 与会人的名称
     */
    String attendeeAccount;

    /**
     * 成员当前的音频状态
     */
    public int audioState;

    /**
     * 成员当前的视频状态
     */
    public int videoState;

    /**
     * 成员当前的状态
     */
    public int memberState;

    /**
     * 成员当前的角色
     */
    public int role;

    boolean mute = false;

    public void setAttendeeAccount(String attendeeAccount) {
        this.attendeeAccount = attendeeAccount;
    }

    public String getAttendeeAccount() {
        return attendeeAccount;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
