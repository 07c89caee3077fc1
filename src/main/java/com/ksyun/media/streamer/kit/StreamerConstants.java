package com.ksyun.media.streamer.kit;

/**
 * Streamer constant values
 */
public class StreamerConstants {

    /**
     * Resolution ids run from 0 to 4 without gaps, ordered from smallest to largest.
     */
    public static final int VIDEO_RESOLUTION_360P         = 0x00000;
    public static final int VIDEO_RESOLUTION_480P         = 0x00001;
    public static final int VIDEO_RESOLUTION_540P         = 0x00002;
    public static final int VIDEO_RESOLUTION_720P         = 0x00003;
    public static final int VIDEO_RESOLUTION_1080P        = 0x00004;

    /** default resolution for preview, and the actually video track size */
    public static final int DEFAULT_PREVIEW_RESOLUTION    = VIDEO_RESOLUTION_360P;
    /** default resolution for publish */
    public static final int DEFAULT_TARGET_RESOLUTION     = VIDEO_RESOLUTION_360P;
    /** default frame rate in Hz, and it's used for both preview and publish */
    public static final float DEFAULT_PREVIEW_FPS         = 15;
    /** default frame rate in Hz, and it's used for both preview and publish */
    public static final float DEFAULT_TARGET_FPS          = 15;
    /** default gop interval in seconds */
    public static final float DEFAULT_IFRAME_INTERVAL     = 3;

    /** default audio sample rate in Hz */
    public static final int DEFAULT_AUDIO_SAMPLE_RATE     = 44100;
    /** default 1 channel */
    public static final int DEFAULT_AUDIO_CHANNELS        = 1;
    /** default audio bitrate in bps */
    public static final int DEFAULT_AUDIO_BITRATE         = 48 * 1000;

    /**
     * supported noise suppress level:
     * 0: auto detect and select, suitable for most case
     * 1: low speed and stationary noise typical, such as the fan notice
     * 2: medium noise typical, medium suppression
     * 3: strong noise typical, such like the noise in the shopping mall
     */
    public static final int AUDIO_NS_LEVEL_0              = 0;
    public static final int AUDIO_NS_LEVEL_1              = 1;
    public static final int AUDIO_NS_LEVEL_2              = 2;
    public static final int AUDIO_NS_LEVEL_3              = 3;

    /** Default min bitrate when send slow in bps */
    public static final int DEFAILT_MIN_VIDEO_BITRATE     = 200 * 1000;
    /** Default max bitrate when good network in bps */
    public static final int DEFAULT_MAX_VIDEO_BITRATE     = 800 * 1000;
    /** Default initial bitrate in bps */
    public static final int DEFAULT_INIT_VIDEO_BITRATE    = 600 * 1000;

    /**
     * media player decode method:
     * 1: software decode in ffmpeg
     * 2: hardware auto select
     */
    public static final int DECODE_METHOD_SOFTWARE        = 1;
    /**
     * Decode methods start at 1, so 0 is not a valid method.
     */
    public static final int DECODE_METHOD_HARDWARE        = 2;

    /**
     * video encoder method:
     * 1: software encoder with compat color-format in MediaCodec
     * 2: hardware encoder with surface color-format in MediaCodec
     * 3: software encoder in ffmpeg
     */
    public static final int ENCODE_METHOD_SOFTWARE_COMPAT = 1;
    /**
     * Values 1 and 2 both go through MediaCodec and differ only in color-format; only 3 uses
     * ffmpeg.
     */
    public static final int ENCODE_METHOD_HARDWARE        = 2;
    public static final int ENCODE_METHOD_SOFTWARE        = 3;

    /**
     * codec id
     * currently supported list:
     * H264
     * H265
     * AAC
     */
    public static final int CODEC_ID_AVC                  = 1;
    public static final int CODEC_ID_HEVC                 = 2;
    /**
     * AAC is 256, which keeps the audio codec id clear of the video ids 1 and 2.
     */
    public static final int CODEC_ID_AAC                  = 256;

    // All unknown errors are lower than -1000
    public static final int KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN           = -1003;
    /**
     * Codes are not in numeric order. The unknown audio encoder error is -1011 while unsupported
     * is -1008, so compare exact values, never ranges.
     */
    public static final int KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED       = -1004;
    public static final int KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN           = -1011;
    public static final int KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED       = -1008;

    /**
     * Network and publish errors share the -1000 range with the encoder errors above.
     */
    public static final int KSY_STREAMER_ERROR_CONNECT_FAILED                  = -1006;
    public static final int KSY_STREAMER_ERROR_CONNECT_BREAKED                 = -1007;
    public static final int KSY_STREAMER_ERROR_DNS_PARSE_FAILED                = -1009;
    public static final int KSY_STREAMER_ERROR_PUBLISH_FAILED                  = -1010;

    /**
     * Capture device errors and the AV-async error all fall between -2001 and -2007.
     */
    public static final int KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN          = -2005;
    public static final int KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED     = -2003;
    public static final int KSY_STREAMER_CAMERA_ERROR_UNKNOWN                  = -2001;
    public static final int KSY_STREAMER_CAMERA_ERROR_START_FAILED             = -2002;
    public static final int KSY_STREAMER_CAMERA_ERROR_EVICTED                  = -2007;
    public static final int KSY_STREAMER_CAMERA_ERROR_SERVER_DIED              = -2006;
    public static final int KSY_STREAMER_ERROR_AV_ASYNC                        = -2004;

    /**
     * File publisher errors span -4000 to -4004, with -4000 as the unknown catch-all.
     */
    public static final int KSY_STREAMER_FILE_PUBLISHER_CLOSE_FAILED           = -4003;
    public static final int KSY_STREAMER_FILE_PUBLISHER_OPEN_FAILED            = -4001;
    public static final int KSY_STREAMER_FILE_PUBLISHER_WRITE_FAILED           = -4002;
    public static final int KSY_STREAMER_FILE_PUBLISHER_FORMAT_NOT_SUPPORTED   = -4004;
    public static final int KSY_STREAMER_FILE_PUBLISHER_ERROR_UNKNOWN          = -4000;

    /**
     * Server-reported RTMP errors span -3101 to -3118, and -3000 covers any other RTMP failure.
     * All of them stay below -1000.
     */
    public static final int KSY_STREAMER_RTMP_ERROR_UNKNOWN                    = -3000;
    public static final int KSY_STREAMER_RTMP_ERROR_NonExistDomain             = -3101;
    public static final int KSY_STREAMER_RTMP_ERROR_NonExistApplication        = -3102;
    public static final int KSY_STREAMER_RTMP_ERROR_AlreadyExistStreamName     = -3103;
    public static final int KSY_STREAMER_RTMP_ERROR_ForbiddenByBlacklist       = -3104;
    public static final int KSY_STREAMER_RTMP_ERROR_InternalError              = -3105;
    public static final int KSY_STREAMER_RTMP_ERROR_URLExpired                 = -3106;
    public static final int KSY_STREAMER_RTMP_ERROR_SignatureDoesNotMatch      = -3107;
    public static final int KSY_STREAMER_RTMP_ERROR_InvalidAccessKeyId         = -3108;
    public static final int KSY_STREAMER_RTMP_ERROR_BadParams                  = -3109;
    public static final int KSY_STREAMER_RTMP_ERROR_ForbiddenByRegion          = -3110;
    public static final int KSY_STREAMER_RTMP_ERROR_GetUserIdFailed            = -3111;
    public static final int KSY_STREAMER_RTMP_ERROR_AkAndUserIsNotMatch        = -3112;
    public static final int KSY_STREAMER_RTMP_ERROR_GetServerInfoFailed        = -3113;
    public static final int KSY_STREAMER_RTMP_ERROR_IllegalOutsideUrl          = -3114;
    public static final int KSY_STREAMER_RTMP_ERROR_OutsideAuthFailed          = -3115;
    public static final int KSY_STREAMER_RTMP_ERROR_SimpleAuthFailed           = -3116;
    public static final int KSY_STREAMER_RTMP_ERROR_InvalidAuthType            = -3117;
    public static final int KSY_STREAMER_RTMP_ERROR_IllegalUserId              = -3118;

    // All infos are between 0-1000
    public static final int KSY_STREAMER_OPEN_STREAM_SUCCESS                   = 0;
    /**
     * A code of 0 means the stream opened, so zero is a success, not an error.
     */
    public static final int KSY_STREAMER_OPEN_FILE_SUCCESS                     = 1;
    public static final int KSY_STREAMER_FILE_RECORD_STOPPED                   = 2;

    // All notices are 1000 or larger
    public static final int KSY_STREAMER_CAMERA_INIT_DONE                      = 1000;
    /**
     * Notices are positive, which keeps them apart from errors of the same magnitude, for example
     * 1000 and -1000.
     */
    public static final int KSY_STREAMER_CAMERA_FACING_CHANGED                 = 1002;

    public static final int KSY_STREAMER_EST_BW_RAISE                          = 3002;
    public static final int KSY_STREAMER_EST_BW_DROP                           = 3003;
    /**
     * Send-slow is 3001, the lowest of the 3000s notices, although it is listed after 3002 and
     * 3003.
     */
    public static final int KSY_STREAMER_FRAME_SEND_SLOW                       = 3001;

    // Alias of the misspelled name
    public static final int KSY_STREAMER_CAMERA_FACEING_CHANGED                = KSY_STREAMER_CAMERA_FACING_CHANGED;
}
