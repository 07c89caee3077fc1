/*
 * Final meeting info type that adds no members to RKCloudMeetingInfo.
 */
package com.calvodor.multiVoice.model;

import com.calvodor.multiVoice.RKCloudMeetingInfo;

public final class MeetingInfo extends RKCloudMeetingInfo 
{
}
