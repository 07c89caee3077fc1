/*
 * Holds one call's registration, signalling, media and ICE data as public mutable fields, which
 * BaseZaldaViaJNI reads and writes directly. The constructor sets the defaults: ids -1, empty
 * lists, 640x480 at 15 fps, RTCP on, mode IDLE and WebRTC CLOSED.
 */
package com.zaldavia.jni.impl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.rtc.client.PeerConnectionClient;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SurfaceViewRenderer;

public final class CallSession {
    /** 信息 */
    public int registrationId;
    /**
     * Negative means none. Every check in BaseZaldaViaJNI tests for >= 0.
     */
    public int callNo;
    public String sdpDescription;
    public String remoteSdp;
    /**
     * Holds one of the int constants in CallMode, not an enum value.
     */
    public int state;
    public String destUid;
    public String signalServer;
    public String extra;
    public String callId;
    public String userId;
    public String password;

    /** 媒体信息 */
    public String serverHost;
    public String turnUsername;
    public String turnPassword;

    /** 预览修改的参数 */
    public SurfaceViewRenderer localRenderer;
    public SurfaceViewRenderer remoteRenderer;
    /**
     * Starts at NEW, and initMediaServer sets it back to NEW.
     */
    public PeerConnection.IceGatheringState iceGatheringState;

    public boolean callInProgress;
    public boolean videoEnabled;
    public boolean muted;
    public int timeoutSeconds;

    public int videoWidth;
    public int videoHeight;
    public int videoFrameRate;

    public EglBase eglBase;

    public List<IceCandidate> pendingCandidates;
    public List<IceCandidate> remoteCandidates;
    
    /**
     * Volatile because the worker thread and caller threads read it, often without holding the
     * session lock.
     */
    public volatile PeerConnectionClient peerConnectionClient;
    
    public Set<String> seenUids;

    public boolean rtcpEnabled;
    /**
     * Starts as CLOSED. hangup sets it to CLOSING when it closes a client, and getCurrentCallno
     * returns 1 whenever it is not CLOSED.
     */
    public WebRtcState webRtcState;

    public String callerName;
    public String callerNumber;
    
    public boolean incoming;
    
    /**
     * Created only by the constructor; initMediaServer neither clears nor replaces it.
     */
    public List<IceCandidate> queuedCandidates;

    private static int DEFAULT_MIN_LEVEL = 1;

    private static int DEFAULT_MAX_LEVEL = 1;

    public CallSession() {
        /** 信息 */
        this.registrationId = -1;
        this.callNo = -1;
        this.pendingCandidates = new ArrayList<IceCandidate>();
        this.remoteCandidates = new ArrayList<IceCandidate>();
        this.seenUids = new HashSet<String>();
        this.sdpDescription = null;
        this.remoteSdp = null;

        /** 视频息 */
        this.localRenderer = null;
        this.remoteRenderer = null;
        this.iceGatheringState = PeerConnection.IceGatheringState.NEW;

        /** 媒体 */
        this.serverHost = null;
        this.turnUsername = null;
        this.turnPassword = null;

        /** 呼叫相关的 */
        this.callInProgress = false;
        this.videoEnabled = false;
        this.destUid = null;
        this.signalServer = null;
        this.extra = null;

        this.callId = null;

        /** 注册相关的 */
        this.userId = null;
        this.password = null;

        /** 具体的实现 功能 **/
        this.muted = false;
        this.timeoutSeconds = 1;
        this.state = CallMode.IDLE;
        this.rtcpEnabled = true;
        this.videoWidth = 640;
        this.videoHeight = 480;
        this.videoFrameRate = 15;

        this.webRtcState = WebRtcState.STATE_CLOSED;
        this.callerName = "";
        this.callerNumber = "";
        this.queuedCandidates = new ArrayList<IceCandidate>();
        this.incoming = false;
    }

    public enum WebRtcState {
        STATE_CONNECTED,
        STATE_CLOSING,
        STATE_CLOSED
    }

    /**
     * Uses int constants rather than an enum, so state can be compared with ==.
     */
    public static final class CallMode {
        public static final int REGISTERING = 0x1;

        public static final int IDLE = 0x2;

        public static final int IN_CALL = 0x3;

        private static final int ALL_VALUES[] = new int[] { REGISTERING, IDLE, IN_CALL };

        protected CallMode() {
        }
    }
}
