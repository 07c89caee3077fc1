/*
 * Keeps one meeting's state in memory as a singleton and reports each change through the callback
 * passed to dial. dial stores the meeting id and callback, adds the local user as an attendee and
 * moves the call from preparing to answered at once. The control methods act only when their
 * meeting id matches the current one; they change the local records and then call back. hangup and
 * meetingClose end the meeting and clear its state, so the meeting-id control calls are ignored
 * until the next dial.
 */
package com.calvodor.multiVoice.model;

import com.calvodor.multiVoice.RKCloudMeetingCallState;
import com.calvodor.multiVoice.RKCloudMeetingConfState;
import com.calvodor.multiVoice.RKCloudMeetingControlInterface;
import com.calvodor.multiVoice.RKCloudMeetingInfo;
import com.calvodor.multiVoice.RKCloudMeetingManager;
import com.calvodor.multiVoice.RKCloudMeetingMuteType;
import com.calvodor.multiVoice.RKCloudMeetingRole;
import com.calvodor.multiVoice.RKCloudMeetingType;
import com.calvodor.multiVoice.RKCloudMeetingUserBean;
import com.calvodor.multiVoice.RKCloudMeetingUserState;
import com.calvodor.multiVoice.RKCloudVMRslType;
import com.calvodor.multiVoice.RKMeetingCameraDevice;
import com.calvodor.multiVoice.RKVMVideoQuality;
import com.calvodor.multiVoice.interfaces.RKCloudMeetingStateCallBack;
import com.calvodor.sdkbase.RKCloud;
import com.calvodor.sdkbase.RKCloudErrorCode;

import java.util.HashMap;
import java.util.Map;

import org.webrtc.SurfaceViewRenderer;

/**
 * Plain stand-in for the meeting engine, which this project does not hold: it keeps one meeting's
 * state locally and reports it through the callback given to dial. No server, no media.
 */
public class MeetingManagerImpl extends RKCloudMeetingManager {

    /**
     * Created lazily in getInstance while holding the class lock.
     */
    private static MeetingManagerImpl instance;

    private String meetingId;
    private MeetingInfo meetingInfo;
    /**
     * Keyed by account. dial puts the local user here, kickOut removes entries, and end clears the
     * map.
     */
    private final Map<String, RKCloudMeetingUserBean> attendees = new HashMap<String, RKCloudMeetingUserBean>();
    /**
     * Set by dial and cleared by end together with meetingInfo, so the methods that first check
     * meetingInfo, directly or through isCurrent, find it set.
     */
    private RKCloudMeetingStateCallBack callBack;
    /**
     * Time of dial in milliseconds, which getMeetingProgressTime subtracts from the current time.
     */
    private long dialTime;
    /**
     * Each reported control result takes the next value, so the first is 1. end does not reset it,
     * so numbering carries on across meetings.
     */
    private int requestNo;
    private RKVMVideoQuality videoQuality;
    private RKMeetingCameraDevice cameraDevice;

    public static synchronized MeetingManagerImpl getInstance() {
        if (instance == null) {
            instance = new MeetingManagerImpl();
        }
        return instance;
    }

    /**
     * Clears any previous meeting without calling back, unlike hangup.
     */
    public synchronized void init() {
        end();
    }

    /**
     * Ends a live meeting with a hangup callback and does nothing when no meeting is live.
     */
    public synchronized void unInit() {
        hangup();
    }

    /**
     * Without SDK init the caller hears HANGUP with RK_SDK_UNINIT and nothing changes. Otherwise
     * the callback hears PREPARING and then ANSWER before dial returns, both on the calling
     * thread. Only end clears attendees, so a second dial without a hangup adds to the map that is
     * already there.
     */
    @Override
    public synchronized void dial(String meetingId, RKCloudMeetingRole privilege, RKCloudMeetingType meetingType,
                                  RKCloudVMRslType rslType, RKCloudMeetingStateCallBack callBack) {
        if (!RKCloud.isSDKInitSuccess()) {
            callBack.onCallStateCallback(RKCloudMeetingCallState.MEETING_CALL_HANGUP, RKCloudErrorCode.RK_SDK_UNINIT);
            return;
        }
        this.meetingId = meetingId;
        this.callBack = callBack;
        dialTime = System.currentTimeMillis();
        meetingInfo = new MeetingInfo();
        meetingInfo.meetingType = meetingType.getMeetingType();
        meetingInfo.callState = RKCloudMeetingCallState.MEETING_CALL_PREPARING;
        callBack.onCallStateCallback(RKCloudMeetingCallState.MEETING_CALL_PREPARING, RKCloudErrorCode.RK_SUCCESS);

        // The local user joins under the SDK account name with the role taken from privilege, and
        // that account is the map key.
        MeetingUser own = new MeetingUser();
        own.setAttendeeAccount(RKCloud.getUserName());
        own.role = privilege.getMeetingRoleType();
        own.memberState = RKCloudMeetingUserState.MEETING_USER_STATE_IN;
        attendees.put(own.getAttendeeAccount(), own);
        meetingInfo.currentMeetingState = true;
        meetingInfo.callState = RKCloudMeetingCallState.MEETING_CALL_ANSWER;
        callBack.onCallStateCallback(RKCloudMeetingCallState.MEETING_CALL_ANSWER, RKCloudErrorCode.RK_SUCCESS);
    }

    /**
     * No renderer is held, so this is always null.
     */
    @Override
    public SurfaceViewRenderer getRemoteRenderer() {
        return null;
    }

    @Override
    public synchronized RKCloudMeetingInfo getMeetingInfo() {
        return meetingInfo;
    }

    @Override
    public synchronized void hangup() {
        if (meetingInfo == null) {
            return;
        }
        // Has to come before end, which sets callBack to null.
        callBack.onCallStateCallback(RKCloudMeetingCallState.MEETING_CALL_HANGUP, RKCloudErrorCode.RK_SUCCESS);
        end();
    }

    /**
     * Audio and video are bits of the mute type; the flag follows the audio.
     */
    @Override
    public synchronized void mute(String meetingId, boolean mute, RKCloudMeetingMuteType muteType, String user) {
        RKCloudMeetingUserBean attendee = attendee(meetingId, user);
        if (attendee == null) {
            return;
        }
        // A bit test, so a type that carries both the audio and video bits runs both branches and
        // sends two member-state callbacks.
        if ((muteType.getMute() & RKCloudMeetingMuteType.MEETING_MUTE_TYPE_AUDIO.getMute()) != 0) {
            attendee.audioState = mute ? RKCloudMeetingUserState.MEETING_USER_STATE_MUTE : RKCloudMeetingUserState.MEETING_USER_STATE_UNMUTE;
            attendee.setMute(mute);
            callBack.onConfMemberStateChangeCallBack(user, attendee.audioState);
        }
        if ((muteType.getMute() & RKCloudMeetingMuteType.MEETING_MUTE_TYPE_VIDEO.getMute()) != 0) {
            attendee.videoState = mute ? RKCloudMeetingUserState.MEETING_USER_STATE_VMUTE : RKCloudMeetingUserState.MEETING_USER_STATE_UNVMUTE;
            callBack.onConfMemberStateChangeCallBack(user, attendee.videoState);
        }
    }

    /**
     * The order is the END conference state, then the CLOSE control result, then hangup. hangup
     * sends HANGUP and clears everything, which is why it comes last.
     */
    @Override
    public synchronized void meetingClose(String meetingId) {
        if (!isCurrent(meetingId)) {
            return;
        }
        callBack.onConfStateChangeCallBack(RKCloudMeetingConfState.MEETING_STATE_END);
        callBack.onConfControlResultCallBack(RKCloudMeetingControlInterface.MEETING_CONTROL_CLOSE, ++requestNo);
        hangup();
    }

    /**
     * Only the meeting-wide audio flag changes; each attendee's own audio state stays as it was.
     */
    @Override
    public synchronized void meetingMute(String meetingId, boolean mute) {
        if (!isCurrent(meetingId)) {
            return;
        }
        meetingInfo.currentMeetingAudioState = mute;
        callBack.onConfStateChangeCallBack(mute ? RKCloudMeetingConfState.MEETING_STATE_MUTE : RKCloudMeetingConfState.MEETING_STATE_UNMUTE);
        callBack.onConfControlResultCallBack(RKCloudMeetingControlInterface.MEETING_CONTROL_MUTE, ++requestNo);
    }

    /**
     * Removes the attendee before reporting KICKOUT. The control result, and with it a request
     * number, is used only when needFeedback is true.
     */
    @Override
    public synchronized void kickOut(String meetingId, String attendeeAccount, boolean needFeedback) {
        if (attendee(meetingId, attendeeAccount) == null) {
            return;
        }
        attendees.remove(attendeeAccount);
        callBack.onConfMemberStateChangeCallBack(attendeeAccount, RKCloudMeetingUserState.MEETING_USER_STATE_KICKOUT);
        if (needFeedback) {
            callBack.onConfControlResultCallBack(RKCloudMeetingControlInterface.MEETING_CONTROL_KICK, ++requestNo);
        }
    }

    /**
     * Changes the attendee's video state but, unlike mute, sends only the control result and no
     * member-state callback.
     */
    @Override
    public synchronized void lookVideo(String meetingId, String attendeeAccount, boolean look) {
        RKCloudMeetingUserBean attendee = attendee(meetingId, attendeeAccount);
        if (attendee == null) {
            return;
        }
        attendee.videoState = look ? RKCloudMeetingUserState.MEETING_USER_STATE_UNVMUTE : RKCloudMeetingUserState.MEETING_USER_STATE_VMUTE;
        callBack.onConfControlResultCallBack(RKCloudMeetingControlInterface.MEETING_CONTROL_VIDEO_LOOK, ++requestNo);
    }

    @Override
    public synchronized void setVideoQuality(RKVMVideoQuality videoQuality) {
        this.videoQuality = videoQuality;
    }

    @Override
    public synchronized Map<String, RKCloudMeetingUserBean> getAttendeeInfos() {
        // A new map is handed out, so callers can add or remove entries without touching the
        // meeting; the beans inside are the same objects.
        return new HashMap<String, RKCloudMeetingUserBean>(attendees);
    }

    @Override
    public synchronized long getMeetingProgressTime() {
        // Gives 0 with no meeting, and otherwise the milliseconds since dial: a dial at 1000 and a
        // call at 61000 give 60000.
        return meetingInfo == null ? 0 : System.currentTimeMillis() - dialTime;
    }

    @Override
    public synchronized int setCamera(RKMeetingCameraDevice cameraDevice) {
        // The camera can be set only while a meeting is live; otherwise it fails with RK_FAILURE.
        if (meetingInfo == null) {
            return RKCloudErrorCode.RK_FAILURE;
        }
        this.cameraDevice = cameraDevice;
        return RKCloudErrorCode.RK_SUCCESS;
    }

    private boolean isCurrent(String meetingId) {
        return meetingInfo != null && meetingId.equals(this.meetingId);
    }

    private RKCloudMeetingUserBean attendee(String meetingId, String account) {
        // A wrong meeting id and an unknown account both give null, which every caller treats as
        // "do nothing".
        return isCurrent(meetingId) ? attendees.get(account) : null;
    }

    /**
     * Resets the meeting's state. requestNo, videoQuality and cameraDevice keep their values.
     */
    private void end() {
        meetingId = null;
        meetingInfo = null;
        attendees.clear();
        callBack = null;
        dialTime = 0;
    }
}
