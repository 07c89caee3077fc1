package org.rtc.client;

import android.content.Context;

import com.zaldavia.jni.ZaldaViaJNI;
import com.zaldavia.jni.impl.BaseZaldaViaJNI;
import com.zaldavia.jni.impl.CallSession;
import com.zaldavia.jni.impl.CallTimeoutTask;

import org.webrtc.EglBase;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;

/**
 * Stand-in for the media wrapper over org.webrtc. It does no real media: it keeps what it is given,
 * writes its local description as SDP text from the parameters, and reports close() to the engine
 * by setting the CallSession's webRtcState to STATE_CLOSED.
 */
public class PeerConnectionClient {
    private Context context;
    private PeerConnectionParameters parameters;
    private CallTimeoutTask timeoutTask;
    private EglBase.Context eglContext;
    private SurfaceViewRenderer localRender;
    private SurfaceViewRenderer remoteRender;
    private ConnectParams connectParams;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private boolean videoOn;
    private int cameraId;

    public static PeerConnectionClient create() {
        return new PeerConnectionClient();
    }

    public void init(Context context, PeerConnectionParameters parameters, CallTimeoutTask timeoutTask) {
        this.context = context;
        this.parameters = parameters;
        this.timeoutTask = timeoutTask;
        this.videoOn = parameters.videoCallEnabled;
    }

    public void start(EglBase.Context eglContext, SurfaceViewRenderer localRender, SurfaceViewRenderer remoteRender, ConnectParams connectParams) {
        this.eglContext = eglContext;
        this.localRender = localRender;
        this.remoteRender = remoteRender;
        this.connectParams = connectParams;
    }

    public void createOffer() {
        localDescription = new SessionDescription(SessionDescription.Type.OFFER, sdp());
    }

    public void createAnswer() {
        if (remoteDescription == null) {
            throw new IllegalStateException("createAnswer without a remote offer");
        }
        localDescription = new SessionDescription(SessionDescription.Type.ANSWER, sdp());
    }

    private String sdp() {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- 0 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        sdp.append("m=audio 9 RTP/SAVPF 111\r\na=rtpmap:111 ").append(parameters.audioCodec).append("/48000/2\r\n");
        if (parameters.videoCallEnabled) {
            sdp.append("m=video 9 RTP/SAVPF 96\r\na=rtpmap:96 ").append(parameters.videoCodec).append("/90000\r\n")
                    .append("a=imageattr:96 send [x=").append(parameters.videoWidth).append(",y=").append(parameters.videoHeight)
                    .append("]\r\na=framerate:").append(parameters.videoFps).append("\r\n");
        }
        return sdp.toString();
    }

    public void setRemoteDescription(SessionDescription description) {
        remoteDescription = description;
    }

    public void enableVideo() {
        videoOn = true;
    }

    public void disableVideo() {
        videoOn = false;
    }

    public void switchCamera(int cameraId) {
        this.cameraId = cameraId;
    }

    public void close() {
        if (localRender != null) {
            localRender.release();
        }
        if (remoteRender != null) {
            remoteRender.release();
        }
        localDescription = null;
        remoteDescription = null;
        CallSession callState = ((BaseZaldaViaJNI) ZaldaViaJNI.getInstance()).getCallState();
        callState.webRtcState = CallSession.WebRtcState.STATE_CLOSED;
    }
}
