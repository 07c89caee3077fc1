package com.zaldavia.jni;

import android.content.Context;

import com.zaldavia.jni.impl.ZaldaViaJNIFactory;
import com.zaldavia.jni.interfaces.RKCallStatisticalCallBack;

import org.webrtc.SurfaceViewRenderer;

/**
 * Each call returns whatever ZaldaViaJNIFactory.create() yields, so whether callers share one
 * instance is decided by the factory.
 */
public abstract class ZaldaViaJNI {
    public static ZaldaViaJNI getInstance() {
        return ZaldaViaJNIFactory.create();
    }

    /**
     * The base implementation passes type as one of the EventStatus codes and msg as JSON text
     * with "activity" and "callNo" keys.
     */
    public interface StatusListener {
        void onEvent(final int type, final String msg);

        /**
         * Codes 0 to 5 also appear as the "activity" value inside a message. For example, a
         * call-ended event arrives with type EVENT_STATE and activity EVENT_REGISTRATION.
         */
        interface EventStatus {
            /** 注册信息 */
            int EVENT_REGISTRATION = 0;

            /** 状态 */
            int EVENT_STATE = 1;
            /** 消息 */
            int EVENT_MESSAGE = 2;
            /** 日志 */
            int EVENT_LOG = 3;

            int EVENT_CONTROL = 4;

            int EVENT_SYSTEM = 5;

            /**
             * Codes 100 and up are ICE progress. BaseZaldaViaJNI sends 101 and 102 as the event type
             * itself, not as an activity.
             */
            int EVENT_GATHER_SDP = 100;// ice ready send gathered sdp
            int EVENT_ICE_CONNECTED = 101;// ice connected: start call ok
            int EVENT_ICE_CONNECT_FAILED = 102;// ice connect failed : time out
        }

        /**
         * 呼叫的状态
         */
        enum callStatus {
            CALL_FREE, // 空闲
            CALL_OUTGOING, // 呼出
            CALL_RINGIN,
            CALL_RINGBACK,
            CALL_ANSWERED;// 已接通
        }

        enum registrationResult {
            REGISTRATION_ACCEPT, REGISTRATION_REJECT, REGISTRATION_TIMEOUT
        }

        /**
         * 呼叫的类型
         */
        enum callType {
            OUTGOING_CALL, INCOMING_CALL, MISSED_CALL, REJECTED_CALL
        }
    }

    /**
     * 初始化信息
     * 
     */
    public abstract boolean initialize(StatusListener listener, Context context);

    /**
     * 初始化媒体服务器
     * 
     * @param host
     * @param userName
     * @param password
     */
    public abstract void initMediaServer(String host, String userName, String password);

    /**
     * 替换监听
     * 
     * @param listener
     * @param context
     * @return
     */
    public abstract boolean changeListener(final StatusListener listener, Context context);

    /**
     * 设置视频的显示
     * 
     * @param local
     * @param remote
     * @return
     */
    public abstract int setVideoDisplay(SurfaceViewRenderer local, SurfaceViewRenderer remote);

    /**
     * 注册
     * 
     * @param callId
     * @param userId
     * @param password
     * @param serverAddress
     * @return
     */
    public abstract int register(final String callId, final String userId, String password, final String serverAddress);

    /**
     * 呼叫
     * 
     * @param destUid
     * @param host
     * @param registerUserinfo
     * @param cid
     * @param ext
     * @param signalServer
     * @return
     */
    public abstract int dail(String destUid, String host, String registerUserinfo, String cid, String ext, String signalServer);

    /**
     * 挂电话
     * 
     * @param index
     */
    public abstract void hangup(int index);

    /**
     * 注销流程
     * 
     */
    public abstract void unregister(int registrationId);

    /**
     * 直接呼叫
     * 
     * @param cid
     * @param localName
     * @param localPwd
     * @param signalServer
     * @param signalPort
     * @param destUid
     * @param callNumber
     * @return
     */
    public abstract int directCall(String cid, String localName, String localPwd, String signalServer, int signalPort, String destUid, String callNumber);

    /**
     * 获取 当前的callNo
     * 
     * @return
     */
    public abstract int getCurrentCallno();

    /**
     * 设置用户的名字和号码
     * 
     * @param localName
     * @param localNumber
     */
    public abstract void setcallerid(String localName, String localNumber);

    /**
     * 接听电话
     * 
     * @param index
     */
    public abstract void answer(int index);

    /**
     * 配置视频
     * 
     * @param callNo
     * @param width
     * @param height
     * @param frameRate
     * @return
     */
    public abstract int ConfigVideo(int callNo, int width, int height, int frameRate);

    /**
     * 保持通话
     * 
     * @param callNo
     * @param mode
     */
    public abstract void hold(int callNo, int mode);

    /**
     * 发送 dtmf
     * 
     * @param callNo
     * @param dtmf
     * @param code
     */
    public abstract void sendDtmf(int callNo, String dtmf, int code);

    /**
     * 设置 REG 注册的间隔
     * 
     * @param customInteval
     */
    public abstract void setIaxRegInterval(int customInteval);

    /**
     * 设置布局
     * 
     * @param layout
     * @return
     */
    public abstract int setLayout(int layout);

    /**
     * The base implementation ignores callNo and sends on the session's current call. It sends
     * nothing while that call number is negative.
     */
    public abstract int SendText(int callNo, String msg);

    public abstract int PreviewVideo(boolean bVideo, int callNo, int reportSign);

    /**
     * In the base implementation this only acts while a peer connection exists, the call number is
     * non-negative and the state is IN_CALL. report_status is ignored and the result is always 0.
     */
    public abstract int StartVideo(int callno, int report_status);

    public abstract int StopVideo(int callno, int report_status);

    /**
     * 是否关闭视频
     * 
     * @param video
     */
    public abstract void muteVideo(boolean video);

    /**
     * 切换摄像头
     * 
     * @param callno
     * @param gotoLevel
     * @param buttonOffset
     * @return
     */
    public abstract int SetCamera(int callno, int gotoLevel, int buttonOffset);

    public abstract int SetRotation(int rotate);

    /**
     * sdk 关闭
     */
    public abstract void shutdown();

    /**
     * 获取呼叫信息
     * 
     * @param id
     * @return
     */
    public abstract String getCallInfo(int id);

    public abstract void updateNetStauts();

    public abstract String getNetStat(int id);

    public abstract int getNetLevel(int id);

    /**
     * 统计信息callback
     * 
     * @RKCallStatisticalCallBack
     *
     */
    public abstract void getStatisticalData(boolean audio_or_video, RKCallStatisticalCallBack rkCallStatisticalCallBack, long timestamp);

    public abstract int setCodecFormat(final int offset, final int codec);

    /**
     * Starts a fresh peer connection as the offering side. Any display set with setVideoDisplay
     * must be set before this call.
     */
    public abstract void createOffer(boolean videoEnabled);

    public abstract void createAnswer(String content);

    /**
     * In the base implementation the boolean only decides whether the call timeout is reset. Video
     * is enabled when the offer text contains "m=video".
     */
    public abstract void createAnswer(String content, boolean videoEnabled);

    /**
     * Read when a peer connection starts, so a change affects only the next call.
     */
    public abstract void rkcall_media_rtcp(boolean isRtcpOpen);
}
