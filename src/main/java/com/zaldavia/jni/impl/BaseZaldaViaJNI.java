/*
 * Implements the call API on top of a native SIP layer (ZaldaViaSipJNI) and a WebRTC
 * PeerConnectionClient. All per-call data lives in one shared CallSession. dail and directCall
 * only reach the SIP layer when a peer connection already exists, and createOffer or createAnswer
 * is what builds it. sipJNI is created lazily by register, setcallerid or directCall, so one of
 * them must run before calls that use it. dail and directCall block their caller until the worker
 * has run; hangup and answer return at once. The SIP layer reports back to this object as its
 * StatusListener, and the notify methods turn outcomes into JSON events for listener.
 */
package com.zaldavia.jni.impl;

import android.content.Context;
import android.text.TextUtils;

import com.zaldavia.jni.ZaldaViaJNI;
import com.zaldavia.sipjni.ZaldaViaSipJNI;
import com.calvodor.foundation.common.util.RKCloudLog;
import com.calvodor.foundation.common.util.WorkerThread;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.rtc.client.ConnectParams;
import org.rtc.client.PeerConnectionClient;
import org.rtc.client.PeerConnectionParameters;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;

/**
 * Keeps one CallSession for all calls. Signalling goes through ZaldaViaSipJNI and media through
 * PeerConnectionClient; dialling, answering and hangup run on workerThread.
 */
public abstract class BaseZaldaViaJNI extends ZaldaViaJNI implements ZaldaViaSipJNI.StatusListener {
    /**
     * Log tag taken from the runtime subclass name, so each subclass logs under its own name.
     */
    protected final String tag = getClass().getSimpleName();
    
    /**
     * Guards one-time native initialisation and also serves as the lock object for creating
     * sipJNI.
     */
    protected AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Stays null until initSdk or ensureSipJNI runs; methods such as unregister, SendText and
     * answer use it without a null check.
     */
    protected ZaldaViaSipJNI sipJNI;
    
    /**
     * Shared by the caller's thread and workerThread; hangup, answer and getCurrentCallno lock on
     * it, while most other accessors read and write it without a lock.
     */
    protected CallSession callState = new CallSession();
    
    /**
     * dail, directCall, hangup and answer queue their work on this thread.
     */
    protected WorkerThread workerThread = new WorkerThread();

    /**
     * Receives the JSON events built by the notify methods; when it is null those events are
     * dropped.
     */
    protected StatusListener listener;

    /**
     * Holds the application context rather than the caller's context; it is passed to
     * PeerConnectionClient.init.
     */
    protected Context appContext;
    
    /**
     * Not assigned in this class; hangup and createAnswer check it for null, and
     * startPeerConnection passes it on as it is.
     */
    protected CallTimeoutTask callTimeout;
    
    public final CallSession getCallState() {
    	return callState;
    }
    
    /**
     * Starts the worker at construction, so every instance owns a running thread from the start.
     */
    protected BaseZaldaViaJNI() {
        workerThread.setName("rk_native_thread");
        workerThread.startWorker();
    }

    /**
     * Fetches sipJNI if needed, then calls rk_initialize exactly once per instance, registering
     * this object as the native status listener; later calls only return.
     */
    private void initSdk() {
        synchronized (initialized) {
            if (sipJNI == null) {
                sipJNI = ZaldaViaSipJNI.getInstance();
            }

            if (!initialized.get()) {
                initialized.set(true);
                RKCloudLog.i(tag, "--rk_initialize-");

                sipJNI.rk_initialize(BaseZaldaViaJNI.this);
            }
        }
    }

    /**
     * Like initSdk, but it never initialises the native layer; it only makes sure sipJNI is
     * non-null.
     */
    protected final void ensureSipJNI() {
        synchronized (initialized) {
            if (sipJNI == null) {
                sipJNI = ZaldaViaSipJNI.getInstance();
            }
        }
    }
    
    /**
     * 初始化信息
     * 
     */
    @Override
    public boolean initialize(ZaldaViaJNI.StatusListener listener, Context context) {
        // A null argument keeps the previous listener or context; the method always returns true.
        if (listener != null) {
            this.listener = listener;
        }

        if (context != null) {
            this.appContext = context.getApplicationContext();
        }

        return true;
    }

    /**
     * After this reset the video size is back to 640x480 at 15 fps, so a ConfigVideo call made
     * earlier is lost and must be repeated afterwards.
     */
    @Override
    public void initMediaServer(String host, String userName, String password) {
    	// Resets the session to defaults, then stores the ICE server data. webRtcState,
    	// callerName, callerNumber, incoming and queuedCandidates keep their values across this
    	// reset.
        /** 信息 */
        callState.registrationId = -1;
        callState.callNo = -1;
        callState.pendingCandidates.clear();
        callState.remoteCandidates.clear();
        callState.seenUids.clear();
        callState.sdpDescription = null;
        callState.remoteSdp = null;

        /** 视频息 */
        callState.localRenderer = null;
        callState.remoteRenderer = null;
        callState.iceGatheringState = PeerConnection.IceGatheringState.NEW;

        /** 媒体 */
        callState.serverHost = null;
        callState.turnUsername = null;
        callState.turnPassword = null;

        /** 呼叫相关的 */
        callState.callInProgress = false;
        callState.videoEnabled = false;
        callState.destUid = null;
        callState.signalServer = null;
        callState.extra = null;

        callState.peerConnectionClient = null;
        callState.eglBase = null;
        callState.callId = null;

        /** 注册相关的 */
        callState.userId = null;
        callState.password = null;

        /** 具体的实现 功能 **/
        callState.muted = false;
        callState.timeoutSeconds = 1;
        callState.state = CallSession.CallMode.IDLE;
        callState.rtcpEnabled = true;
        callState.videoWidth = 640;
        callState.videoHeight = 480;
        callState.videoFrameRate = 15;

        // These are set after the nulling above; buildIceServers reads them when the next peer
        // connection is built.
        callState.serverHost = host;
        callState.turnUsername = userName;
        callState.turnPassword = password;
    }

    @Override
    public int setVideoDisplay(SurfaceViewRenderer local, SurfaceViewRenderer remote) {
        callState.localRenderer = local;
        callState.remoteRenderer = remote;
        return 0;
    }

    /**
     * Behaves the same as initialize: null arguments leave the current values in place, and it
     * always returns true.
     */
    @Override
    public boolean changeListener(ZaldaViaJNI.StatusListener listener, Context context) {
        if (listener != null) {
            this.listener = listener;
        }

        if (context != null) {
            this.appContext = context.getApplicationContext();
        }

        return true;
    }

    @Override
    public int register(String callId, String userId, String password, String serverAddress) {
        // The keepalive of 30 logged here is the same constant passed as the third argument to
        // rk_register.
        RKCloudLog.i(tag, String.format("--register--callId : %s, uid : %s, host : %s\uff0ckeepalive : %d--", callId, userId, serverAddress, 30));
        callState.callId = callId;
        callState.signalServer = serverAddress;
        callState.userId = userId;
        callState.password = password;

        // This makes sure sipJNI exists and the native layer is initialised before rk_register is
        // called.
        initSdk();

        String[] hostAndPort = serverAddress.split(":");
        callState.state = CallSession.CallMode.REGISTERING;
        // The id returned by the native layer is stored and returned; hangup later passes it to
        // unregister.
        callState.registrationId = sipJNI.rk_register(userId, password, 30, hostAndPort[0], Integer.parseInt(hostAndPort[1]), 1, 35);
        return callState.registrationId;
    }

    @Override
    public void unregister(final int registrationId) {
        // A negative id skips the native call, but the mode is still forced to IDLE below.
        if (registrationId >= 0) {
            RKCloudLog.i(tag, "--rk_unregister-" + callState.registrationId);
            sipJNI.rk_unregister(registrationId);
            this.callState.registrationId = -1;
        }
        
        this.callState.state = CallSession.CallMode.IDLE;
    }

    /**
     * 构建ICE服务器列表
     * 
     * @return
     */
    private List<PeerConnection.IceServer> buildIceServers() {
        // With no media host there are no ICE servers at all, so the peer connection gets an empty
        // list.
        if (TextUtils.isEmpty(this.callState.serverHost)) {
            return new ArrayList<PeerConnection.IceServer>();
        }

        // For host "media.example:3478", this adds "stun:media.example:3478" with no credentials
        // and "turn:media.example:3478" with the TURN username and password.
        LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<PeerConnection.IceServer>();
        iceServers.add(new PeerConnection.IceServer("stun:" + this.callState.serverHost));
        iceServers.add(new PeerConnection.IceServer("turn:" + this.callState.serverHost, this.callState.turnUsername, this.callState.turnPassword));

        return iceServers;
    }

    @Override
    public int dail(final String destUid, final String host, final String registerUserinfo, final String cid, final String ext, final String signalServer) {
        // The latch makes dail synchronous, so the returned callNo is read only after the worker
        // has finished the dial attempt.
        final CountDownLatch latch = new CountDownLatch(1);
        workerThread.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Without a peer connection nothing is dialled, and the previous callNo (-1
                    // after a reset) is returned.
                    if (callState.peerConnectionClient != null) {
                        RKCloudLog.i(tag, String.format("--dail--destUid : %s, registerUserinfo : %s, cid : %s, host : %s, ext : %s--", destUid, registerUserinfo, cid, host, ext));

                        callState.incoming = false;
                        callState.callInProgress = true;
                        callState.destUid = destUid;
                        callState.extra = ext;
                        callState.callId = cid;

                        // The first server argument is the address stored by register; the
                        // signalServer parameter is passed second. host and registerUserinfo are
                        // only logged.
                        callState.callNo = sipJNI.rk_dial(callState.destUid, callState.signalServer, signalServer, 60);
                    }
                } catch (RuntimeException e) {
                    // A failing dial still lets the caller go on, and the worker keeps running.
                    e.printStackTrace();
                }

                // Count down runs outside the try, so the waiting caller is released even after an
                // exception.
                latch.countDown();
            }
        });

        // An interrupt ends the wait early, and the method then returns whatever callNo holds at
        // that moment.
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return callState.callNo;
    }

    /**
     * 直接进行呼叫
     * 
     */
    @Override
    public int directCall(final String cid, final String localName, final String localPwd, final String signalServer, final int port, final String destUid, final String callNumber) {

        final CountDownLatch latch = new CountDownLatch(1);
        workerThread.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Like dail, this does nothing unless createOffer or createAnswer has already
                    // built the peer connection.
                    if (callState.peerConnectionClient != null) {
                        RKCloudLog.i(tag, String.format("--direct--dail--localName : %s, destUid : %s, signalServer : %s, signalPort : %d, cid : %s", localName, destUid, signalServer, port, cid));
                        // Runs on the worker, so native initialisation can happen here when
                        // register was never called.
                        initSdk();
                        callState.incoming = false;
                        callState.callInProgress = true;
                        callState.userId = localName;
                        callState.password = localPwd;
                        callState.signalServer = signalServer + ":" + port;
                        callState.destUid = destUid;
                        callState.callId = cid;
                        sipJNI.rk_set_callerid(callState.callerNumber, callState.callerName);
                        callState.callNo = sipJNI.rk_dial_direct(localName, callState.password, signalServer, port, 1, destUid, callNumber, 35);
                    }
                } catch (RuntimeException e) {
                    // A failing dial still lets the caller go on, and the worker keeps running.
                    e.printStackTrace();
                }

                latch.countDown();
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return callState.callNo;
    }

    /**
     * Peer连接客户端的流程
     * 
     * @param params
     */
    private void startPeerConnection(ConnectParams params) {
        // A new EGL context is created for each peer connection, and both renderers and the client
        // share it.
        EglBase eglBase = EglBase.create();
        callState.eglBase = eglBase;

        // A renderer may be null when setVideoDisplay was never called, so video is simply not
        // drawn there.
        if (callState.localRenderer != null) {
        	callState.localRenderer.init(eglBase.getEglBaseContext(), null);
        }

        if (callState.remoteRenderer != null) {
        	callState.remoteRenderer.init(eglBase.getEglBaseContext(), null);
        }

        // Create peer connection client.

        callState.peerConnectionClient = PeerConnectionClient.create();
        // Width, height, frame rate and RTCP come from the session, so ConfigVideo and
        // rkcall_media_rtcp must run before this to take effect.
        PeerConnectionParameters peerConnectionParameters = new PeerConnectionParameters(callState.videoEnabled, callState.videoWidth, callState.videoHeight, callState.videoFrameRate, "VP8", "OPUS", callState.rtcpEnabled);
        callState.peerConnectionClient.init(appContext, peerConnectionParameters, callTimeout);
        callState.peerConnectionClient.start(eglBase.getEglBaseContext(), callState.localRenderer, callState.remoteRenderer, params);

        // The offer side clears both candidate lists. The answer side clears only
        // remoteCandidates, so pendingCandidates keep their contents; the remote offer is applied
        // before createAnswer.
        if (params.offer) {
        	callState.pendingCandidates.clear();
        	callState.remoteCandidates.clear();
            RKCloudLog.i(tag, "--createOffer()-");
            callState.peerConnectionClient.createOffer();
        } else {
        	callState.remoteCandidates.clear();
            RKCloudLog.i(tag, "--createAnswer()-");
            callState.peerConnectionClient.setRemoteDescription(params.description);
            callState.peerConnectionClient.createAnswer();
        }
    }
    
    @Override
    public void hangup(final int index) {
        workerThread.execute(new Runnable() {
            @Override
            public final void run() {
                // The timeout is cancelled first, so it cannot fire while teardown is under way.
                if (callTimeout != null) {
                    callTimeout.cancel();
                }

                synchronized (callState) {
                    // When neither media nor a SIP call exists, this branch still unregisters and
                    // sends the call-ended event, then stops early.
                    if (callState.peerConnectionClient == null && callState.callNo < 0) {
                        // it's no call now
                        unregister(BaseZaldaViaJNI.this.callState.registrationId);
                        ensureSipJNI();
                        // notify that the current call has ended
                        notifyCallEnded();
                        RKCloudLog.i(tag, "--rk_hangup, not any call so just free anything-");
                        return;
                    }
                }

                RKCloudLog.d(tag, "--rk_hangup---" + callState.callNo);

                // The call number is copied into a local before it is reset below, so the native
                // hangup uses the old value.
                int callNo = callState.callNo;
                if (callNo >= 0) {
                    sipJNI.rk_hangup(callNo);
                }

                callState.callNo = -1;
                callState.incoming = false;
                
                // Every hangup also unregisters, so a new call needs register again.
                unregister(BaseZaldaViaJNI.this.callState.registrationId);
                
                synchronized (callState) {
                    // The client is removed from the session while the lock is held, so answer,
                    // which takes the same lock, sees null afterwards.
                    PeerConnectionClient rtcClient = callState.peerConnectionClient;
                    callState.peerConnectionClient = null;

                    RKCloudLog.d(tag, "--peerConnectionClient.close()-");
                    if (rtcClient != null) {
                    	RKCloudLog.d(tag, "--peerConnectionClient.close()-step two");
                    	// Marking the state CLOSING makes getCurrentCallno report 1 until the
                    	// state becomes CLOSED again.
                    	callState.webRtcState = CallSession.WebRtcState.STATE_CLOSING;
                        rtcClient.close();
                    } else {
                        // The call-ended event is sent here only when there was no client to
                        // close.
                        notifyCallEnded();
                    }
                }
                
                // This keeps sipJNI non-null for later calls after teardown.
                ensureSipJNI();
            }
        });
    }

    @Override
    public void setcallerid(String localName, String localNumber) {
        RKCloudLog.i(tag, "--setcallerid" + " name : " + localName + ", users : " + localNumber);
        // Initialises the native layer as a side effect; the name and number are only stored here
        // and are sent later by directCall.
        initSdk();
        this.callState.callerName = localName;
        this.callState.callerNumber = localNumber;
    }

    /**
     * 获取当前的呼叫的编号
     * 
     * @return
     */
    @Override
    public int getCurrentCallno() {
        synchronized (callState) {
            RKCloudLog.i(tag, "--getCurrentCallno-WebRTCClostState-" + callState.webRtcState);
            // Any WebRTC state other than CLOSED returns 1, whatever the ids are.
            if (CallSession.WebRtcState.STATE_CLOSED != callState.webRtcState) {
                return 1;
            }
        }

        RKCloudLog.d(tag, "--getCurrentCallno-callVE = " + callState.callNo + ", regId = " + callState.registrationId);
        // In CLOSED state, registrationId 3 returns 3; registrationId -1 with callNo 5 returns 5;
        // both -1 returns -1.
        if (callState.registrationId >= 0) {
            return callState.registrationId;
        } else {
            return callState.callNo;
        }
    }

    @Override
    public void answer(final int callno) {
        workerThread.execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (callState) {
                    PeerConnectionClient client = callState.peerConnectionClient;
                    if (client != null) {
                        // The callno argument is ignored in favour of the session's call number.
                        client.setRemoteDescription(new SessionDescription(SessionDescription.Type.ANSWER, callState.remoteSdp));
                        // The remote SDP used here is the one createAnswer stored, and the call
                        // number is the session's own.
                        sipJNI.rk_answer(callState.callNo, " ", 20);
                    }
                }
            }
        });
    }

    @Override
    public void muteVideo(boolean mute) {
        // The same three conditions guard StartVideo and StopVideo; when any of them fails, the
        // call silently does nothing.
        if (callState.peerConnectionClient != null && callState.callNo >= 0 && callState.state == CallSession.CallMode.IN_CALL) {
            if (mute) {
            	callState.peerConnectionClient.disableVideo();
            } else {
            	callState.peerConnectionClient.enableVideo();
            }
        }
    }

    /**
     * 配置视频流
     * 
     */
    @Override
    public int ConfigVideo(int callno, int width, int height, int framRate) {
        // The values are only stored and callno is ignored; they take effect at the next
        // startPeerConnection.
        callState.videoWidth = width;
        callState.videoHeight = height;
        callState.videoFrameRate = framRate;
        RKCloudLog.i(tag, String.format("--ConfigVideo--width : %d, height : %d, rate : %d", width, height, framRate));
        return 0;
    }

    @Override
    public int StartVideo(int callno, int mediaType) {
        if (callState.peerConnectionClient != null && callState.callNo >= 0 && callState.state == CallSession.CallMode.IN_CALL) {
        	callState.peerConnectionClient.enableVideo();
            // The format string contains escaped backslashes, so the sent text holds literal
            // backslash-quote pairs, for example {\"type\":1,\"value\":2,\"time\":1700000000000}.
            final String videoStart = String.format(Locale.US, "{\\\"type\\\":1,\\\"value\\\":2,\\\"time\\\":%d}", System.currentTimeMillis());
            SendText(callState.callNo, videoStart);
        }

        return 0;
    }

    @Override
    public int StopVideo(int callno, int mediaType) {
        if (callState.peerConnectionClient != null && callState.callNo >= 0 && callState.state == CallSession.CallMode.IN_CALL) {
        	callState.peerConnectionClient.disableVideo();
            // This is the same message as in StartVideo, with value 4 in place of 2.
            final String videoStop = String.format(Locale.US, "{\\\"type\\\":1,\\\"value\\\":4,\\\"time\\\":%d}", System.currentTimeMillis());
            SendText(callState.callNo, videoStop);
        }

        return 0;
    }

    /**
     * 切换摄像头 前后置
     * 
     * @param level
     * @param cameraId
     * @param offset
     * @return
     */
    @Override
    public int SetCamera(int level, int cameraId, int offset) {
        // Only the middle argument reaches switchCamera; level and offset are ignored.
        if (callState.peerConnectionClient != null) {
        	callState.peerConnectionClient.switchCamera(cameraId);
        }
        return 0;
    }

    /**
     * Sends event type EVENT_STATE with activity EVENT_CONTROL, for example
     * {"activity":4,"callNo":2}.
     */
    protected final void notifyControl() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("activity", StatusListener.EventStatus.EVENT_CONTROL);
            jsonObject.put("callNo", callState.callNo);
            if (listener != null) {
                listener.onEvent(StatusListener.EventStatus.EVENT_STATE, jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends event type EVENT_STATE with activity EVENT_REGISTRATION and the current callNo, which
     * is -1 once hangup has reset it.
     */
    protected final void notifyCallEnded() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("activity", StatusListener.EventStatus.EVENT_REGISTRATION);
            jsonObject.put("callNo", callState.callNo);
            if (listener != null) {
                listener.onEvent(StatusListener.EventStatus.EVENT_STATE, jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Here the ICE code is the event type itself, and activity is always EVENT_REGISTRATION.
     */
    protected final void notifyIceConnected() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("activity", StatusListener.EventStatus.EVENT_REGISTRATION);
            jsonObject.put("callNo", callState.callNo);
            if (listener != null) {
                listener.onEvent(StatusListener.EventStatus.EVENT_ICE_CONNECTED, jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This mirrors notifyIceConnected but uses event type EVENT_ICE_CONNECT_FAILED.
     */
    protected final void notifyIceFailed() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("activity", StatusListener.EventStatus.EVENT_REGISTRATION);
            jsonObject.put("callNo", callState.callNo);
            if (listener != null) {
                listener.onEvent(StatusListener.EventStatus.EVENT_ICE_CONNECT_FAILED, jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送Text信息
     * 
     */
    @Override
    public int SendText(int callno, String text) {
        // The callno argument is ignored; text is sent only while the session has a call number of
        // 0 or more.
        if (callState.callNo >= 0) {
            RKCloudLog.i(tag, "--real_send_text-" + text + ", veCallNo : " + callState.callNo + ", called : " + callState.destUid + ", signalServer : " + callState.signalServer);
            // A missing destination is sent as an empty string, while signalServer is passed
            // through even when it is null.
            sipJNI.rk_send_text(callState.callNo, callState.destUid == null ? "" : callState.destUid, callState.signalServer, text);
        }
        return 0;
    }

    /**
     * Stores the video flag first, because startPeerConnection reads it when building the
     * parameters.
     */
    @Override
    public void createOffer(boolean videoEnabled) {
    	callState.videoEnabled = videoEnabled;
        startPeerConnection(new ConnectParams(buildIceServers(), true, null));
    }

    @Override
    public void createAnswer(final String description) {
        createAnswer(description, false);
    }

    /**
     * description must not be null. Video is turned on only when the remote SDP contains an
     * "m=video" line, whatever the caller asked for.
     */
    @Override
    public void createAnswer(final String description, boolean videoChanged) {
        // A renegotiation with videoChanged set restarts the timeout instead of leaving it
        // running.
        if (videoChanged && callTimeout != null) {
            callTimeout.reset();
        }

        callState.videoEnabled = description.contains("m=video");
        callState.remoteSdp = description;
        SessionDescription offer = new SessionDescription(SessionDescription.Type.OFFER, callState.remoteSdp);
        startPeerConnection(new ConnectParams(buildIceServers(), false, offer));
    }

    @Override
    public void rkcall_media_rtcp(boolean isRtcpOpen) {
    	callState.rtcpEnabled = isRtcpOpen;
    }

    /**
     * This method and the ones below are no-ops that return 0 or null; they are not final, so
     * subclasses can override them.
     */
    @Override
    public void shutdown() {
    }

    @Override
    public String getCallInfo(int nArg) {
        return null;
    }

    @Override
    public void updateNetStauts() {
    }

    @Override
    public String getNetStat(int callno) {
        return null;
    }

    @Override
    public int getNetLevel(int callno) {
        return 0;
    }

    @Override
    public void hold(int callno, int mode) {
    }

    @Override
    public void sendDtmf(int callno, String dtmf, int code) {
    }

    @Override
    public void setIaxRegInterval(int customInteval) {
    }

    @Override
    public int setLayout(int layoutType) {
        return 0;
    }

    @Override
    public int PreviewVideo(boolean bVideo, int callno, int reportSign) {
        return 0;
    }

    @Override
    public int SetRotation(int rotate) {
        return 0;
    }

    @Override
    public int setCodecFormat(final int offset, final int codec) {
        return 0;
    }
}
