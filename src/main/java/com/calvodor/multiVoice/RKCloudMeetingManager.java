package com.calvodor.multiVoice;

import com.calvodor.multiVoice.interfaces.RKCloudMeetingStateCallBack;

import java.util.Map;

import org.webrtc.SurfaceViewRenderer;

/**
 * 云视频会议管理器
 */
public abstract class RKCloudMeetingManager {
    /**
     * 新建并拨打会议。
     *
     * @param meetingId     会议ID
     * @param privilege     创建会议的角色
     * @param meetingType   会议类型（音视频）
     * @param rslType       会议视频或共享的分辨率
     * @param dRKCloudMeetingStateCallBack 用于回调会议呼叫状态或错误信息
     */
    public abstract void dial(String meetingId, RKCloudMeetingRole privilege, RKCloudMeetingType meetingType,
                              RKCloudVMRslType rslType, RKCloudMeetingStateCallBack dRKCloudMeetingStateCallBack);

    /**
     * 获取会议的远端Render
     *
     * @return surfaceViewRender
     */
    public abstract SurfaceViewRenderer getRemoteRenderer();

    /**
     * 获取当前会议的信息
     */
    public abstract RKCloudMeetingInfo getMeetingInfo();

    /**
     * 挂断本地的会议或取消建会。
     */
    public abstract void hangup();


    /**
     * 静音与取消静音的接口
     *
     * @param meetingId 会议ID
     * @param mute      静音：true， 取消静音：false
     * @param muteType  静音类型 音频静音或视频静音全部
     * @param user      静音或取消静音的对象
     */
    public abstract void mute(String meetingId, boolean mute, RKCloudMeetingMuteType muteType, String user);


    /**
     * 结束会议
     *
     * @param meetingId 会议ID
     */
    public abstract void meetingClose(String meetingId);


    /**
     * 静音（或取消静音）
     *
     * @param meetingId 会议ID
     * @param mute      mute=true，表示为静音； mute=false，表示取消静音
     */
    public abstract void meetingMute(String meetingId, boolean mute);


    /**
     * 踢人接口
     *
     * @param meetingId       会议ID
     * @param attendeeAccount 被踢出会议的与会人员
     * @param needFeedback    是否需要处理结果反馈，是：true，否：false
     */
    public abstract void kickOut(String meetingId, String attendeeAccount, boolean needFeedback);

    /**
     * 选看与非选看的接口
     *
     * @param meetingId       会议ID
     * @param attendeeAccount 选看人员名称
     * @param look            是否选看，是：true，否：false
     */
    public abstract void lookVideo(String meetingId, String attendeeAccount, boolean look);


    /**
     * 设置视频会议的分辨率
     *
     * @param videoQuality 视频的清晰度
     */
    public abstract void setVideoQuality(RKVMVideoQuality videoQuality);


    /**
     * 获取与会人员的信息
     */
    public abstract Map<String, RKCloudMeetingUserBean> getAttendeeInfos();


    /**
     * 获取会议持续的时间
     */
    public abstract long getMeetingProgressTime();


    /**
     * 切换android camera
     */
    public abstract int setCamera(RKMeetingCameraDevice cameraDevice);

}
