/*
 * Takes a meeting through MeetingManagerImpl in order. RKCloudMeeting.init creates no manager
 * before RKCloud.init, and creates one after it. dial reports preparing and then answer. mute
 * reports the member's new state and marks the attendee as muted. The progress time grows, and
 * hangup reports hangup and clears the meeting info. The callback records each report as a string
 * in arrival order so that exact sequences can be asserted.
 */
package com.calvodor.multiVoice;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvodor.multiVoice.interfaces.RKCloudMeetingStateCallBack;
import com.calvodor.multiVoice.model.MeetingManagerImpl;
import com.calvodor.sdkbase.RKCloud;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RKCloudMeetingTest {

    private final List<String> reports = new ArrayList<String>();

    /**
     * Each callback, apart from the ignored state sync, becomes a string such as "call <state>
     * <reason>" or "member <account> <opType>".
     */
    private final RKCloudMeetingStateCallBack callBack = new RKCloudMeetingStateCallBack() {
        @Override
        public void onConfStateSYNCallBack() {
        }

        @Override
        public void onConfStateChangeCallBack(int confState) {
            reports.add("conf " + confState);
        }

        @Override
        public void onConfMemberStateChangeCallBack(String account, int opType) {
            reports.add("member " + account + " " + opType);
        }

        @Override
        public void onCallStateCallback(int deviceState, int reason) {
            reports.add("call " + deviceState + " " + reason);
        }

        @Override
        public void onConfControlResultCallBack(int confState, int requesterId) {
            reports.add("control " + confState);
        }
    };

    /**
     * Both modules keep static state, so they are uninitialised after each test, the meeting
     * module first.
     */
    @After
    public void unInit() {
        RKCloudMeeting.unInit();
        RKCloud.unInit();
    }

    @Test
    public void aMeetingNeedsTheSdkThenDialsMutesAndHangsUp() throws Exception {
        RKCloudMeeting.init();
        assertNull(RKCloudMeeting.rkCloudMeetingManager);

        RKCloud.init(RuntimeEnvironment.getApplication(), "key-id", "cloud-key", null);
        RKCloudMeeting.init();
        MeetingManagerImpl manager = RKCloudMeeting.rkCloudMeetingManager;
        manager.dial("m-1", RKCloudMeetingRole.RKMEETING_ROLE_HOST, RKCloudMeetingType.MEETING_TYPE_AUDIO,
                RKCloudVMRslType.VIDEO_MEETING_RSL_480, callBack);
        // Both reports are already recorded when dial returns, each with reason 0.
        assertEquals(asList("call " + RKCloudMeetingCallState.MEETING_CALL_PREPARING + " 0",
                "call " + RKCloudMeetingCallState.MEETING_CALL_ANSWER + " 0"), reports);

        // The user's own account comes from RKCloud, which the manager treats as an attendee.
        String own = RKCloud.getUserName();
        manager.mute("m-1", true, RKCloudMeetingMuteType.MEETING_MUTE_TYPE_AUDIO, own);
        assertEquals("member " + own + " " + RKCloudMeetingUserState.MEETING_USER_STATE_MUTE, reports.get(2));
        assertTrue(manager.getAttendeeInfos().get(own).isMute());

        long time = manager.getMeetingProgressTime();
        Thread.sleep(20);
        // The value must rise across a 20 ms sleep, which only holds if it counts in units of 20
        // ms or finer.
        assertTrue(manager.getMeetingProgressTime() > time);

        manager.hangup();
        assertEquals("call " + RKCloudMeetingCallState.MEETING_CALL_HANGUP + " 0", reports.get(3));
        // After hangup, getMeetingInfo returns null.
        assertNull(manager.getMeetingInfo());
    }
}
