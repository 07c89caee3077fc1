package com.zaldavia.jni.impl;

import com.zaldavia.jni.interfaces.RKCallStatisticalCallBack;
import com.zaldavia.sipjni.ZaldaViaSipJNI.StatusListener.callStatus;
import com.zaldavia.sipjni.ZaldaViaSipJNI.StatusListener.eventStatus;
import com.zaldavia.sipjni.ZaldaViaSipJNI.StatusListener.registrationResult;
import com.calvodor.foundation.common.util.RKCloudLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.rtc.client.PeerConnectionClient;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;

/**
 * The engine that ZaldaViaJNIFactory builds. It decodes the signalling events into the CallSession
 * and the app notices.
 *
 * Event layout shared with the signalling library: what is an eventStatus ordinal or one of the
 * RK_SIP_NET_* codes; extend is a JSON object with "code" (the callStatus or registrationResult
 * ordinal), "id" (the call or registration number) and, where there is one, "sdp", "from" (the
 * caller), "name" and "number" (the caller id) and "text" (an in-call text).
 */
public class ZaldaViaJNIImpl extends BaseZaldaViaJNI {
    /** The length is not in the code: the same 60 seconds that rk_dial is given. */
    static final long CALL_TIMEOUT_MILLIS = 60000;

    ZaldaViaJNIImpl() {
        callTimeout = new CallTimeoutTask(this, CALL_TIMEOUT_MILLIS);
    }

    /**
     * Comes on the signalling library's thread; handled on workerThread, in order with dail,
     * answer and hangup.
     */
    @Override
    public void onEvent(final int what, final String extend) {
        workerThread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handleEvent(what, extend == null ? new JSONObject() : new JSONObject(extend));
                } catch (JSONException e) {
                    RKCloudLog.i(tag, "--onEvent-bad event " + what + " : " + extend);
                }
            }
        });
    }

    private void handleEvent(int what, JSONObject event) {
        if (what == RK_SIP_NET_LOST || what == RK_SIP_NET_UNAVAILABLE) {
            callState.registrationId = -1;
            callState.state = CallSession.CallMode.IDLE;
            return;
        }
        if (what < 0 || what >= eventStatus.values().length) {
            return;
        }

        switch (eventStatus.values()[what]) {
        case EVENT_REGISTRATION:
            if (event.optInt("code") != registrationResult.REGISTRATION_ACCEPT.ordinal()) {
                callState.registrationId = -1;
            }
            callState.state = CallSession.CallMode.IDLE;
            break;
        case EVENT_STATE:
            handleCallState(callStatus.values()[event.optInt("code")], event);
            break;
        case EVENT_MESSAGE:
        case EVENT_CONTROL:
            notifyControl();
            break;
        default:
            break;
        }
    }

    private void handleCallState(callStatus status, JSONObject event) {
        switch (status) {
        case CALL_RINGING:
            callState.callNo = event.optInt("id");
            callState.remoteSdp = event.optString("sdp");
            callState.incoming = true;
            callTimeout.reset();
            break;
        case CALL_OUTGOING:
        case CALL_RINGBACK:
            callTimeout.reset();
            break;
        case CALL_ANSWERED:
            synchronized (callState) {
                PeerConnectionClient client = callState.peerConnectionClient;
                if (!callState.incoming) {
                    callState.remoteSdp = event.optString("sdp");
                    if (client != null) {
                        client.setRemoteDescription(new SessionDescription(SessionDescription.Type.ANSWER, callState.remoteSdp));
                    }
                }
                callState.state = CallSession.CallMode.IN_CALL;
                callState.webRtcState = CallSession.WebRtcState.STATE_CONNECTED;
            }
            callTimeout.cancel();
            notifyIceConnected();
            break;
        case CALL_REJECT:
        case CALL_BYE:
        case CALL_TIMEOUT:
        case CALL_REQ_FAILED:
            synchronized (callState) {
                PeerConnectionClient client = callState.peerConnectionClient;
                callState.peerConnectionClient = null;
                if (client != null) {
                    client.close();
                }
                callState.callNo = -1;
                callState.state = CallSession.CallMode.IDLE;
                callState.webRtcState = CallSession.WebRtcState.STATE_CLOSED;
            }
            callTimeout.cancel();
            notifyCallEnded();
            break;
        default:
            break;
        }
    }

    /**
     * true asks for audio, false for video. With no call up, or video asked in a call without
     * video, the array is empty.
     */
    @Override
    public void getStatisticalData(boolean audio_or_video, RKCallStatisticalCallBack rkCallStatisticalCallBack, long timestamp) {
        StatsReport[] reports;
        String callNo = String.valueOf(callState.callNo);
        if (callState.state != CallSession.CallMode.IN_CALL || (!audio_or_video && !callState.videoEnabled)) {
            reports = new StatsReport[0];
        } else if (audio_or_video) {
            reports = new StatsReport[] { new StatsReport("audio_" + callNo, "ssrc", timestamp, new StatsReport.Value[] {
                    new StatsReport.Value("googCodecName", "OPUS"),
                    new StatsReport.Value("callNo", callNo) }) };
        } else {
            reports = new StatsReport[] { new StatsReport("video_" + callNo, "ssrc", timestamp, new StatsReport.Value[] {
                    new StatsReport.Value("googCodecName", "VP8"),
                    new StatsReport.Value("googFrameWidthSent", String.valueOf(callState.videoWidth)),
                    new StatsReport.Value("googFrameHeightSent", String.valueOf(callState.videoHeight)),
                    new StatsReport.Value("googFrameRateSent", String.valueOf(callState.videoFrameRate)),
                    new StatsReport.Value("callNo", callNo) }) };
        }
        rkCallStatisticalCallBack.onStatisticalDataReciver(reports);
    }
}
