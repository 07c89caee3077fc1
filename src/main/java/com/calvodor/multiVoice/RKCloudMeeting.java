/*
 * Starts and stops the meeting service through static calls. init does nothing but log a warning
 * until the base SDK reports a successful start, then stores the MeetingManagerImpl singleton and
 * initializes it.
 */
package com.calvodor.multiVoice;

import com.calvodor.multiVoice.model.MeetingManagerImpl;
import com.calvodor.sdkbase.RKCloud;
import com.calvodor.sdkbase.RKCloudLog;

/**
 * 音频视频会议功能类
 */
public class RKCloudMeeting {
    private static final String TAG = RKCloudMeeting.class.getSimpleName();

    private RKCloudMeeting() {
    }

    /**
     * Set by init and cleared by unInit; unInit uses it only as a flag and tears down through
     * getInstance().
     */
    static public MeetingManagerImpl rkCloudMeetingManager;

    /**
     * 初始化云视频会议服务
     */
    public static void init() {
        if (!RKCloud.isSDKInitSuccess()) {
            RKCloudLog.w(TAG, "RKCloud has not been init.");
            return;
        }

        rkCloudMeetingManager = MeetingManagerImpl.getInstance();
        rkCloudMeetingManager.init();
    }

    /**
     * 销毁云视频会议服务
     */
    public static void unInit() {
        // If init never succeeded, this does nothing.
        if (rkCloudMeetingManager != null) {
            MeetingManagerImpl.getInstance().unInit();
            rkCloudMeetingManager = null;
        }
    }
}
