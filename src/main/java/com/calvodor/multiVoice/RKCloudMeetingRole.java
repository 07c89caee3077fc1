/*
 * Meeting roles mapped to integer codes, guest 0 and host 1, read through getMeetingRoleType.
 */
package com.calvodor.multiVoice;

/**
 * 会议角色类型
 */
public enum RKCloudMeetingRole {

    RKMEETING_ROLE_GUEST(0),

    RKMEETING_ROLE_HOST(1);

    private int roleType;

    RKCloudMeetingRole(int roleType) {
        this.roleType = roleType;
    }

    public final int getMeetingRoleType() {
        return roleType;
    }


}
