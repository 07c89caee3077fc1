package org.rtc.client;

/**
 * Stand-in for the media wrapper's call parameters.
 */
public class PeerConnectionParameters {
    public final boolean videoCallEnabled;
    public final int videoWidth;
    public final int videoHeight;
    public final int videoFps;
    public final String videoCodec;
    public final String audioCodec;
    public final boolean rtcp;

    public PeerConnectionParameters(boolean videoCallEnabled, int videoWidth, int videoHeight, int videoFps, String videoCodec, String audioCodec, boolean rtcp) {
        this.videoCallEnabled = videoCallEnabled;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoFps = videoFps;
        this.videoCodec = videoCodec;
        this.audioCodec = audioCodec;
        this.rtcp = rtcp;
    }
}
