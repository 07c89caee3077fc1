/*
 * Final meeting user type that adds no members to RKCloudMeetingUserBean.
 */
package com.calvodor.multiVoice.model;

import com.calvodor.multiVoice.RKCloudMeetingUserBean;

public final class MeetingUser extends RKCloudMeetingUserBean 
{
}
