/*
 * Checks that RKCloudMeetingInvitedInfoBean survives a round trip through toJson/parseJson and
 * through a Parcel. It also checks how parseJson handles a missing time, a missing field and text
 * that is not JSON.
 */
package com.calvodor.multiVoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RKCloudMeetingInvitedInfoBeanTest {

    /**
     * Compares the four getter values rather than identity; it takes the place of JUnit's
     * assertSame inside this class.
     */
    private static void assertSame(RKCloudMeetingInvitedInfoBean expected, RKCloudMeetingInvitedInfoBean actual) {
        assertEquals(expected.getMeetingId(), actual.getMeetingId());
        assertEquals(expected.getInvitorAccount(), actual.getInvitorAccount());
        assertEquals(expected.getExtension(), actual.getExtension());
        assertEquals(expected.getTime(), actual.getTime());
    }

    @Test
    public void comesBackFromJsonAndFromAParcel() {
        RKCloudMeetingInvitedInfoBean bean = new RKCloudMeetingInvitedInfoBean();
        bean.meetingId = "m-9";
        bean.invitorAccount = "张三";
        bean.extension = "{\"room\":3}";
        bean.time = 1700000000L;

        assertSame(bean, RKCloudMeetingInvitedInfoBean.parseJson(bean.toJson()));

        // A Parcel must be rewound to position 0 after writing before CREATOR can read the same
        // data back.
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertSame(bean, RKCloudMeetingInvitedInfoBean.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    @Test
    public void parseJsonTakesNowWithoutTimeAndNullForBadJson() {
        // Seconds, to match the bean's time field; the check allows up to 5 seconds of delay.
        long now = System.currentTimeMillis() / 1000;
        RKCloudMeetingInvitedInfoBean bean = RKCloudMeetingInvitedInfoBean.parseJson(
                "{\"meetingid\":\"m-1\",\"srcname\":\"a\",\"extension\":\"\"}");
        assertTrue(bean.getTime() >= now && bean.getTime() <= now + 5);
        // JSON with only meetingid gives null, and so does text that is not JSON.
        assertNull(RKCloudMeetingInvitedInfoBean.parseJson("{\"meetingid\":\"m-1\"}"));
        assertNull(RKCloudMeetingInvitedInfoBean.parseJson("not json"));
    }
}
